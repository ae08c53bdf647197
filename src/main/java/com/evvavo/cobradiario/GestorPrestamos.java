/*
 * Shows one loan's figures fetched from the server and lets the user ask the server to delete that
 * loan. onCreate reads the loan id from the launching intent, wires the delete button and then
 * calls jsonParse. The GET response from jsonParse fills the text views and replaces the shared
 * idprestamo and grupo fields with the values the server returns. eliminarPrestamo posts whatever
 * idprestamo holds when the request is sent, so a delete pressed before the GET returns uses the
 * intent value. Both requests go through the one Volley queue built in onCreate, and their
 * outcomes are reported with short toasts.
 */
package com.evvavo.cobradiario;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GestorPrestamos extends AppCompatActivity {

    TextView nombreClienteGestorPrestamo,valorPrestamoGestorPrestamo,gananciasGestorPrestamo,totalCobrarGestorPrestamo;
    TextView valorCuotasGestorPrestamo,saldoGestorPrestamo,totalCobradoGestorPrestamo,cuotasCobradasGestorPrestamo,
            cuotasGestorPrestamo;
    Button eliminarPrestamo;
    /**
     * idprestamo starts as the intent extra and is overwritten by the id in the server response;
     * grupo is set to "1" in onCreate and is likewise replaced by the response.
     */
    String idprestamo,valor,grupo;
    private RequestQueue mQueue;
    /**
     * Created inside jsonParse, so it only holds a formatter once that method has run.
     */
    DecimalFormat formateador;
    SweetAlertDialog pDialog,pError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestor_prestamos);
        // The launching intent must carry extras with a "parametro" string; with no extras at all
        // getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        idprestamo = extras.getString("parametro");
        nombreClienteGestorPrestamo = findViewById(R.id.nombreClienteGestorPrestamo);
        valorPrestamoGestorPrestamo = findViewById(R.id.valorPrestamoGestorPrestamo);
        gananciasGestorPrestamo = findViewById(R.id.gananciasGestorPrestamo);
        totalCobrarGestorPrestamo = findViewById(R.id.totalCobrarGestorPrestamo);
        valorCuotasGestorPrestamo = findViewById(R.id.valorCuotasGestorPrestamo);
        saldoGestorPrestamo = findViewById(R.id.saldoGestorPrestamo);
        totalCobradoGestorPrestamo = findViewById(R.id.totalCobradoGestorPrestamo);
        cuotasCobradasGestorPrestamo = findViewById(R.id.cuotasCobradasGestorPrestamo);
        cuotasGestorPrestamo = findViewById(R.id.cuotasGestorPrestamo);
        eliminarPrestamo = findViewById(R.id.eliminarPrestamo);
        eliminarPrestamo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eliminarPrestamo();
            }
        });
        // The queue has to exist before jsonParse runs, because jsonParse adds its request to it;
        // grupo keeps "1" until a response replaces it.
        mQueue = Volley.newRequestQueue(this);
        grupo = "1";
        jsonParse();
    }

    private void jsonParse() {
        String url ="https://servidor-cobros.example/appmovil/listar.informacioncliente.php?id="+idprestamo;
        // The "#.##" pattern prints at most two decimals and drops trailing zeros: 5.0 shows as
        // "5", 2.5 as "2.5" and 1.3333 as "1.33".
        formateador = new DecimalFormat("#.##");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response must hold an "InformacionPrestamo" array; a missing key
                            // throws JSONException and lands in the catch below, while an empty
                            // array leaves the views unchanged.
                            JSONArray jsonArray =response.getJSONArray("InformacionPrestamo");

                            // Each element overwrites the same views and fields, so with several
                            // entries the last one is what stays on screen and in idprestamo.
                            for (int i = 0; i < jsonArray.length();i++){
                                JSONObject listarcobro = jsonArray.getJSONObject(i);
                                String nombre = listarcobro.getString("nombre");
                                String capital = listarcobro.getString("capital");
                                String intereses = listarcobro.getString("intereses");
                                String cuotas = listarcobro.getString("cuotas");
                                String valorcuotas = listarcobro.getString("valorcuotas");
                                String valorcobrar = listarcobro.getString("valorcobrar");
                                String totalpagado = listarcobro.getString("totalpagado");
                                idprestamo = listarcobro.getString("id");
                                grupo = listarcobro.getString("grupo");
                                // Worked example: valorcobrar 120000 and totalpagado 30000 give
                                // saldo 90000.0, and with valorcuotas 6000 the paid instalments
                                // are 30000 / 6000 = 5.0, shown as "5". A valorcuotas of 0 makes
                                // the division give Infinity, or NaN when totalpagado is also 0,
                                // instead of throwing.
                                Double saldo = Double.parseDouble(valorcobrar)-Double.parseDouble(totalpagado);
                                Double cuotascobradas = Double.parseDouble(totalpagado)/Double.parseDouble(valorcuotas);

                                nombreClienteGestorPrestamo.setText(nombre);
                                valorPrestamoGestorPrestamo.setText(capital);
                                gananciasGestorPrestamo.setText(intereses);
                                valorCuotasGestorPrestamo.setText(valorcuotas);
                                totalCobrarGestorPrestamo.setText(valorcobrar);
                                totalCobradoGestorPrestamo.setText(totalpagado);
                                // Double.toString keeps the decimal part, so the balance shows as
                                // "90000.0"; it does not go through formateador.
                                saldoGestorPrestamo.setText(saldo.toString());
                                cuotasCobradasGestorPrestamo.setText(formateador.format(cuotascobradas));
                                cuotasGestorPrestamo.setText(cuotas);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(GestorPrestamos.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here; the views keep their layout text.
                error.printStackTrace();
                Toast.makeText(GestorPrestamos.this, "Se presento un error", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    public void eliminarPrestamo(){
        // Posts the loan id as a form field. The "Se guardo" toast appears only when the body is
        // exactly "ok"; any other body or a transport error shows the error toast, and the screen
        // is not refreshed afterwards.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://servidor-cobros.example/appmovil/eliminar.prestamo.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        if (response.equals("ok")) {
                            Toast.makeText(GestorPrestamos.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GestorPrestamos.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(GestorPrestamos.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley calls getParams when it sends the request, so idprestamo is read at that
                // moment and may already be the id taken from the GET response.
                params.put("id", idprestamo);

                return params;
            }
        };
        mQueue.add(postRequest);
    }

    public void Enviado(){
        // Builds and shows a success dialog; it reads no input and changes no other field.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();
    }
}
