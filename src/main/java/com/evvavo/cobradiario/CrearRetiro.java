/*
 * Records a cash withdrawal for a route by sending it to the server. The button checks that value,
 * type and comment are non-empty, and then MicrearRetiro posts them with Volley. The outcome is
 * shown only as a toast. The route id comes from the intent extras in onCreate, and the queue the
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

public class CrearRetiro extends AppCompatActivity {

    Button crearRetiro;
    EditText valorRetiro;
    EditText tipoRetiro;
    EditText comentarioRetiro;
    String valorretiro;
    String tiporetiro;
    String comentarioretiro;
    String idruta;
    /**
     * Unlike the expense and loan screens, the group is fixed at "1" here rather than read from
     * the intent.
     */
    String grupo = "1";

    SweetAlertDialog pDialog;
    SweetAlertDialog pError;

    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_retiro);
        // getExtras() returns null when the intent has no extras, and this line then throws.
        idruta= getIntent().getExtras().getString("parametro");
        valorRetiro = findViewById(R.id.valorRetirado);
        tipoRetiro = findViewById(R.id.tipoRetiro);
        comentarioRetiro = findViewById(R.id.comentarioRetiro);
        crearRetiro = findViewById(R.id.crearRetiro);
        crearRetiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valorretiro = valorRetiro.getText().toString();
                tiporetiro = tipoRetiro.getText().toString();
                comentarioretiro = comentarioRetiro.getText().toString();
                // Only empty text is rejected, so any value, numeric or not, goes to the server as
                // typed.
                if(valorretiro.equals("")||tiporetiro.equals("")||comentarioretiro.equals("")){
                    Error();
                }else{
                    // No copy is written to the local database, so a failed request leaves nothing
                    // of this withdrawal on the device.
                    MicrearRetiro();
                }
            }
        });
        queue = Volley.newRequestQueue(this);
    }
    public void Error(){
        pError = new SweetAlertDialog(CrearRetiro.this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }

    /**
     * Shows the success dialog and empties the three inputs so a new withdrawal can be typed.
     */
    public void Enviado(){
        pDialog = new SweetAlertDialog(CrearRetiro.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();
        valorRetiro.setText("");
        tipoRetiro.setText("");
        comentarioRetiro.setText("");
    }
    public void MicrearRetiro(){


        String url = "https://servidor.cobros.example/appmovil/guardar.retiro.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        // Only an exact "ok" body counts as success; anything else shows the error
                        // toast.
                        if(response.equals("ok")){
                            Toast.makeText(CrearRetiro.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CrearRetiro.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection failures and HTTP error statuses are logged here and reported
                        // with the same toast.
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(CrearRetiro.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The withdrawal inputs go under the same keys the expense screen posts
                // (valorGastado, tipoGasto, comentarioGasto); only the endpoint path differs.
                params.put("valorGastado", valorRetiro.getText().toString());
                params.put("tipoGasto", tipoRetiro.getText().toString());
                params.put("comentarioGasto", comentarioRetiro.getText().toString());
                params.put("idruta", idruta);
                params.put("grupo", "1");

                return params;
            }


        };


        // Queuing sends the request on Volley's threads, and the listeners run back on the main
        // thread.
        queue.add(postRequest);
    }
}
