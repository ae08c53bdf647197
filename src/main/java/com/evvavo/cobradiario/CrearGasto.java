/*
 * Records an expense for a route. The button checks that value, type and comment are all
 * non-empty. registrarGasto then writes the row through BaseDatosPrestamos, and Enviado shows a
 * success dialog and clears the three inputs. The route id and group come from the intent extras
 * in onCreate and are kept in fields that the local insert reads later. MicrearGasto builds a
 * Volley form POST of the same inputs. It uses the request queue created at the end of onCreate,
 * so it can only work once onCreate has finished.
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
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import java.util.HashMap;
import java.util.Map;

public class CrearGasto extends AppCompatActivity {

    Button crearGasto;
    EditText valorGastado;
    EditText tipoGasto;
    EditText comentarioGasto;
    /**
     * Copies of the three inputs are taken on each click and serve only the emptiness check;
     * registrarGasto reads the EditTexts again itself.
     */
    String valorgastado;
    String tipogasto;
    String comentariogasto;
    String idruta;
    String grupo;
    BaseDatosPrestamos helper;

    SweetAlertDialog pDialog;
    SweetAlertDialog pError;

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_gasto);
        // getExtras() returns null when the launching intent carries no extras, and this line then
        // throws; a missing key only leaves the field null.
        idruta = getIntent().getExtras().getString("parametro");
        grupo = getIntent().getExtras().getString("grupo");
        valorGastado = findViewById(R.id.valorGastado);
        tipoGasto = findViewById(R.id.tipoGasto);
        comentarioGasto = findViewById(R.id.comentarioGasto);
        crearGasto = findViewById(R.id.crearGasto);
        helper = new BaseDatosPrestamos(this);
        crearGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valorgastado = valorGastado.getText().toString();
                tipogasto = tipoGasto.getText().toString();
                comentariogasto = comentarioGasto.getText().toString();
                // Only exactly empty text is rejected, so spaces or a non-numeric value pass
                // straight on to the insert.
                if(valorgastado.equals("")||tipogasto.equals("")||comentariogasto.equals("")){
                    Error();
                }else{
                    registrarGasto();
                }
            }
        });
        queue = Volley.newRequestQueue(this);
    }
    /**
     * Stores the expense only in the local SQLite database, with what was typed in tipoGasto as
     * its description.
     */
    public void registrarGasto(){
        // The database is opened just before the single insert and closed right after it, so no
        // connection outlives the click.
        helper.abrir();
        helper.insertarGastos(idruta, valorGastado.getText().toString(),
                tipoGasto.getText().toString(), comentarioGasto.getText().toString(), grupo);
        helper.close();
        // Enviado runs only after the insert returns, because it clears the inputs that the insert
        // reads.
        Enviado();
    }
    public void Error(){
        pError = new SweetAlertDialog(CrearGasto.this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }

    public void Enviado(){
        pDialog = new SweetAlertDialog(CrearGasto.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();
        // With the inputs emptied, pressing the button again without typing fails the emptiness
        // check rather than inserting the same expense twice.
        valorGastado.setText("");
        tipoGasto.setText("");
        comentarioGasto.setText("");
    }
    public void MicrearGasto(){


        String url = "https://servidor.cobros.example/appmovil/guardar.gastos.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        // Only a body of exactly "ok" counts as success; any other text, including
                        // "ok" with surrounding whitespace, shows the error toast.
                        if(response.equals("ok")){
                            Toast.makeText(CrearGasto.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CrearGasto.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection failures and HTTP error statuses arrive here instead of
                        // onResponse, and are logged and reported with the same toast.
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(CrearGasto.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it encodes the body, so the inputs are read at send
                // time, not at the moment MicrearGasto was called.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("valorGastado", valorGastado.getText().toString());
                params.put("tipoGasto", tipoGasto.getText().toString());
                params.put("comentarioGasto", comentarioGasto.getText().toString());
                params.put("idruta", idruta);
                // The group is sent as the fixed "1", not as the grupo extra that registrarGasto
                // stores.
                params.put("grupo", "1");

                return params;
            }


        };


        // Queuing is the whole send step: Volley runs the request on its own threads and delivers
        // either listener back on the main thread.
        queue.add(postRequest);
    }


}
