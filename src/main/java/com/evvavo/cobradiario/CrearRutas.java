/*
 * Creates a route from its key, name and collector name. The button checks that each input and the
 * button's own label are non-empty. MicrearRuta then posts the three inputs with Volley and shows
 * the server's answer as a toast. Nothing is written to the local database here, and the queue the
 * post uses is created at the end of onCreate.
 */
package com.evvavo.cobradiario;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class CrearRutas extends AppCompatActivity {
    Button crearRuta;
    EditText claveRuta;
    EditText nombreRuta;
    EditText nombreCobrador;
    String nombreruta;
    String nombrecobrador;
    String claveruta;
    String textoboton;
    String idruta;
    String grupo = "1";

    SweetAlertDialog pDialog;
    SweetAlertDialog pError;

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_rutas);
        nombreRuta = findViewById(R.id.nombreRuta);
        nombreCobrador = findViewById(R.id.nombreCobrador);
        claveRuta = findViewById(R.id.claveRuta);
        crearRuta = findViewById(R.id.crearRuta);
        crearRuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nombreruta = nombreRuta.getText().toString();
                nombrecobrador = nombreCobrador.getText().toString();
                claveruta = claveRuta.getText().toString();
                // The button's label is checked along with the inputs, so if its text has been set
                // to empty, no route is created.
                textoboton = crearRuta.getText().toString();
                if(nombreruta.equals("")||nombrecobrador.equals("")||claveruta.equals("")|| textoboton.equals("")){
                    Error();
                }else{
                    MicrearRuta();
                }
            }
        });
        // The queue is built after the listener is set, but clicks are only handled after onCreate
        // returns, so it exists by then.
        queue = Volley.newRequestQueue(this);
    }

    public void MicrearRuta(){


        String url = "https://servidor.cobros.example/appmovil/guardar.ruta.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        // Only an exact "ok" body counts as success; any other answer shows the
                        // error toast.
                        if(response.equals("ok")){
                            Toast.makeText(CrearRutas.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CrearRutas.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection failures and HTTP error statuses are logged here and shown
                        // with the same toast.
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(CrearRutas.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The route key is sent as "codigo", the name as "nombre" and the collector as
                // "cobrador". Volley reads them when it encodes the body.
                params.put("codigo", claveRuta.getText().toString());
                params.put("nombre", nombreRuta.getText().toString());
                params.put("cobrador", nombreCobrador.getText().toString());
                // The group is always the fixed "1" on this screen.
                params.put("grupo", "1");

                return params;
            }


        };


        // Queuing sends the request on Volley's threads; both listeners run back on the main
        // thread.
        queue.add(postRequest);
    }
    /**
     * Shown when any input or the button label is empty.
     */
    public void Error(){
        pError = new SweetAlertDialog(CrearRutas.this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }

    /**
     * Shows the success dialog and empties the three inputs for the next route.
     */
    public void Enviado(){
        pDialog = new SweetAlertDialog(CrearRutas.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();
        claveRuta.setText("");
        nombreRuta.setText("");
        nombreCobrador.setText("");
    }
}
