/*
 * Records a payment for one loan in the local SQLite store and shows that loan's current figures.
 * onCreate reads the loan id from the intent, builds the Volley queue and the database helper,
 * then fills the views from the local listacobro row through BuscarInformacion, which also sets
 * grupo. The save button checks that an amount was typed, and registrarPago then inserts it
 * through the helper and shows a success dialog. Server-side paths are jsonParse, which refreshes
 * the views from a GET, and MiIngresoPago, which posts the payment and on a transport error goes
 * on to MiActualizarPrestamo; both share idprestamo and grupo with the local path.
 */
package com.evvavo.cobradiario;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IngresarPagos extends AppCompatActivity {

    TextView valorCuotasClientePago,valorCobrarClientePago,totalCobradoClientePago,saldoPrestamoClientePago;
    TextView cuotasCobradasClientePago;
    EditText ingresarcuotasclientePago;
    Button guardarcuotaClientePago;
    /**
     * idprestamo comes from the intent and may be replaced by jsonParse. grupo is filled from the
     * local row in BuscarInformacion or from the server in jsonParse, and stays null if neither
     * finds the loan.
     */
    String idprestamo,valor,grupo;
    private RequestQueue mQueue;
    SweetAlertDialog pDialog,pError;
    DecimalFormat formateador;
    BaseDatosPrestamos helper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar_pagos);
        // The launching intent must carry extras with a "parametro" string; with no extras
        // getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        idprestamo = extras.getString("parametro");
        cuotasCobradasClientePago = findViewById(R.id.cuotasCobradasClientePago);
        totalCobradoClientePago = findViewById(R.id.totalCobradoClientePago);
        valorCobrarClientePago = findViewById(R.id.valorCobrarClientePago);
        saldoPrestamoClientePago = findViewById(R.id.saldoPrestamoClientePago);
        valorCuotasClientePago = findViewById(R.id.valorCuotasClientePago);
        ingresarcuotasclientePago = findViewById(R.id.ingresarcuotasClientePago);
        guardarcuotaClientePago = findViewById(R.id.guardarCuotaClientePago);
        // helper must be created before BuscarInformacion, which opens its database immediately.
        mQueue = Volley.newRequestQueue(this);
        helper = new BaseDatosPrestamos(this);
        BuscarInformacion(idprestamo);
        guardarcuotaClientePago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces or non-numeric text reaches
                // registrarPago unchanged.
                valor = ingresarcuotasclientePago.getText().toString();
                if (valor.equals("")){
                    Error();
                }else {
                    registrarPago();
                }
            }
        });
    }

    public void BuscarInformacion(String id){
        // The id is bound as a query argument, not spliced into the SQL. If no row matches, the
        // loop body never runs, the views keep their layout text and grupo keeps its previous
        // value.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT valorcuotas,valorcobrar,saldo,grupo FROM listacobro WHERE id = ?", new String[]{id});
        while (cursor.moveToNext()){
            String valorcuotas = cursor.getString(0);
            String valorcobrar = cursor.getString(1);
            String saldo = cursor.getString(2);
            grupo = cursor.getString(3);
            // The local row stores the balance, so the amount already collected is worked back
            // from it. With valorcobrar 120000 and saldo 90000 the result is 30000.0, and with
            // valorcuotas 6000 the count is 30000 / 6000 = 5.0. Unlike jsonParse, these results
            // are shown by plain concatenation, so the count reads "5.0" and repeating fractions
            // show every digit.
            Double totalcobrado = Double.parseDouble(valorcobrar)-Double.parseDouble(saldo);
            Double ccobradas = totalcobrado/Double.parseDouble(valorcuotas);
            valorCuotasClientePago.setText(valorcuotas);
            valorCobrarClientePago.setText(valorcobrar);
            totalCobradoClientePago.setText(""+totalcobrado);
            saldoPrestamoClientePago.setText(saldo);
            cuotasCobradasClientePago.setText(""+ccobradas);
        }
        // Cursor and database are both closed before any save happens; registrarPago reaches the
        // database again through the helper's own abrir call.
        cursor.close();
        db.close();
    }

    public void registrarPago(){
        helper.abrir();
        // Passes the loan id, the raw text of the amount field, the literal "Total" and the grupo
        // read earlier; the typed text is not parsed into a number here.
        helper.insertarPagosCobro(idprestamo,ingresarcuotasclientePago.getText().toString(), "Total",grupo);
        helper.close();
        // Enviado runs right after the insert and clears the field; this method does not reload
        // the figures shown above.
        Enviado();
    }

    public void Error(){
        // Shown when the amount field is empty; nothing is saved on this path.
        pError = new SweetAlertDialog(IngresarPagos.this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }

    public void Enviado(){
        pDialog = new SweetAlertDialog(IngresarPagos.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();
        // Clearing the field prepares the form for the next payment, and an immediate second tap
        // then hits the empty check.
        ingresarcuotasclientePago.setText("");
    }



    private void jsonParse() {
        // Uses the same endpoint as the loan detail screen, with the id placed in the query string
        // as it stands.
        String url ="https://servidor-cobros.example/appmovil/listar.informacioncliente.php?id="+idprestamo;
        formateador = new DecimalFormat("#.##");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray =response.getJSONArray("InformacionPrestamo");

                            // Each entry overwrites the views, so the last one wins. saldo is
                            // valorcobrar minus totalpagado, and the paid-instalment count is
                            // totalpagado / valorcuotas with at most two decimals, so 30000 / 6000
                            // shows as "5".
                            for (int i = 0; i < jsonArray.length();i++){
                                JSONObject listarcobro = jsonArray.getJSONObject(i);
                                String valorcuotas = listarcobro.getString("valorcuotas");
                                String valorcobrar = listarcobro.getString("valorcobrar");
                                String totalpagado = listarcobro.getString("totalpagado");
                                idprestamo = listarcobro.getString("id");
                                grupo = listarcobro.getString("grupo");
                                Double saldo = Double.parseDouble(valorcobrar)-Double.parseDouble(totalpagado);
                                Double cuotascobradas = Double.parseDouble(totalpagado)/Double.parseDouble(valorcuotas);


                                valorCuotasClientePago.setText(valorcuotas);
                                valorCobrarClientePago.setText(valorcobrar);
                                totalCobradoClientePago.setText(totalpagado);
                                saldoPrestamoClientePago.setText(saldo.toString());
                                cuotasCobradasClientePago.setText(formateador.format(cuotascobradas));
                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed to the log; no toast is shown and the
                            // views keep their previous text.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are likewise only logged here.
                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }


    public void MiIngresoPago(){
        // Posts the payment as the form fields id, valor and grupo. An "ok" body gives the saved
        // toast and any other body gives the "error2" toast. Only a transport or HTTP error goes
        // on to MiActualizarPrestamo, so that second post is not made after any reply from the
        // server.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://servidor-cobros.example/appmovil/guardar.pagos.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        if (response.equals("ok")) {
                            Toast.makeText(IngresarPagos.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IngresarPagos.this, "Se presento un error2", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                       MiActualizarPrestamo();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Built when Volley sends the request, so the amount is whatever the field holds
                // at that moment, not at the time the method was called.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("id", idprestamo);
                params.put("valor", ingresarcuotasclientePago.getText().toString());
                params.put("grupo", grupo);

                return params;
            }
        };
        mQueue.add(postRequest);
    }

    public void MiActualizarPrestamo(){
        // Posts only the loan id to the update endpoint and reports the result in toasts. Its two
        // failure paths show the same "error3" message, so the logged line is the only way to tell
        // them apart.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://servidor-cobros.example/appmovil/actualizar.prestamo.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        if (response.equals("ok")) {
                            Toast.makeText(IngresarPagos.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IngresarPagos.this, "Se presento un error3", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(IngresarPagos.this, "Se presento un error3", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("id", idprestamo);


                return params;
            }
        };
        mQueue.add(postRequest);
    }
}
