/*
 * Checks a collector's username and key against a remote endpoint and, when an id comes back,
 * stores the username and that id in the "credenciales" preferences. The button handler requires
 * both fields to be non-empty, then jsonParse sends a GET with both values in the query. The
 * response callback either reports an unknown user or calls guardarPreferencias, which saves the
 * values, shows the success dialog and clears the form.
 */
package com.evvavo.cobradiario;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidarCobrador extends AppCompatActivity {

    BaseDatosPrestamos helper;
    EditText usuario, clave;
    String tusuario, tclave, idcobrador;
    SweetAlertDialog pDialog, pError;
    Button validar, crearGasto;
     RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validar_cobrador);
        usuario = findViewById(R.id.usuario);
        clave = findViewById(R.id.clave);
        validar = findViewById(R.id.validar);
        queue = Volley.newRequestQueue(this);

        validar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tusuario = usuario.getText().toString();
                tclave = clave.getText().toString();
                // Only empty text is rejected; a value made of spaces passes on to the server.
                if (!tusuario.equals("") && !tclave.equals("")) {

                    jsonParse();


                } else Error();

            }
        });

    }

    public void guardarPreferencias() {
        SharedPreferences preferences = getSharedPreferences("credenciales", Context.MODE_PRIVATE);
        // Read before Enviado runs, since Enviado clears both fields.
        String cobrador = usuario.getText().toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cobrador", cobrador);
        editor.putString("idcobrador", idcobrador);
        // commit writes synchronously on the main thread, before the dialog opens.
        editor.commit();

        Enviado();

        // Resets the id to " " so that a later answer with an empty array goes to usuarioNoExiste.
        // The == test in the callback matches it because both " " literals are the same interned
        // string.
        this.idcobrador=" ";
    }

    public void Error() {
        //Mensajes para el usuario sobre el estado de carga
        pError = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }
    public void usuarioNoExiste(){
        pError = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Este cobrador no se encuentra registrado!");
        pError.show();
    }
    public void Enviado() {
        //Mensajes para el usuario sobre el estado de carga
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();

        clave.setText("");
        usuario.setText("");
    }

    private void jsonParse(){
        // Uri.encode escapes characters such as &, = or spaces, so each value stays inside its own
        // query parameter.
        String url = "https://api.cobros.example/appmovil/validar.cobrador.php?usuario="+Uri.encode(tusuario)+"&clave="+Uri.encode(tclave);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("Validar");
                    // With several entries the last idcobrador wins; with none, the field keeps
                    // its earlier value.
                    for(int i=0; i < jsonArray.length(); i++){
                        JSONObject cobrador=jsonArray.getJSONObject(i);
                        idcobrador = cobrador.getString("idcobrador");
                    }
// null covers an empty array before any successful login in this activity.
if (idcobrador==null || idcobrador==" "){
    usuarioNoExiste();
}else guardarPreferencias();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when "Validar" or an entry's "idcobrador" is missing or of the wrong
                    // type.
                    Toast.makeText(ValidarCobrador.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                // Network or HTTP failures show the same message as a malformed response.
                Toast.makeText(ValidarCobrador.this, "Se presento un error", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
