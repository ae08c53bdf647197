/*
 * Activity that records a capital amount for one route on the server. The route id comes in as the
 * intent extra "parametro". A click checks that both fields are non-empty, then posts a form with
 * the value, the comment, the route id and the group "1". A response body of exactly "ok" counts
 * as saved; any other body, or a network error, shows an error toast.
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

public class RegistrarCapital extends AppCompatActivity {

    EditText valorCapital, comentarioCapital;
    Button crearCapital;
    SweetAlertDialog pDialog,pError;
    /**
     * valorcapital and comentariocapital are copied in onClick only for the empty check; getParams
     * reads the EditTexts again.
     */
    String valorcapital,comentariocapital,idruta;
    String grupo="1";
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar_capital);

        // The caller must pass "parametro"; with no extras, getExtras() returns null and this line
        // throws.
        idruta=getIntent().getExtras().getString("parametro");

        valorCapital =findViewById(R.id.valorCapital);
        comentarioCapital =findViewById(R.id.comentarioCapital);
        crearCapital =findViewById(R.id.crearCapital);

        crearCapital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                valorcapital=valorCapital.getText().toString();
                comentariocapital=comentarioCapital.getText().toString();

                // Only empty strings are rejected; whitespace or non-numeric text passes and is
                // sent as typed.
                if(valorcapital.equals("")||comentariocapital.equals("")){
                    Error();
                }else{
                    MicrearCapital();
                }
            }
        });
        // Created after the listener is set, which still works because clicks are handled only
        // after onCreate returns.
        queue = Volley.newRequestQueue(this);
    }



    public void Error(){
        pError = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }

    /**
     * Shows the success dialog and clears both inputs, ready for the next entry.
     */
    public void Enviado(){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();

        valorCapital.setText("");
        comentarioCapital.setText("");
    }



    public void MicrearCapital(){
        String url = "https://app.cobros.example/appmovil/guardar.capital.php";


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener < String > () {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        // An exact comparison: a body such as "ok" followed by a newline is
                        // treated as an error.
                        if (response.equals("ok")){

                            // On success the inputs keep their typed values.
                            Toast.makeText(RegistrarCapital.this, "Se guardo",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(RegistrarCapital.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(RegistrarCapital.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap <> ();
                params.put("valorCapital", valorCapital.getText().toString());
                params.put("comentarioCapital", comentarioCapital.getText().toString());
                params.put("idruta", idruta);
                // Sends the literal "1" rather than the grupo field; both hold the same value.
                params.put("grupo", "1");
                return params;
            }
        };
       queue.add(stringRequest);
    }

}
