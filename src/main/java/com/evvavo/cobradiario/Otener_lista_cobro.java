/*
 * Downloads the collector's loan list from the server and stores every loan in the local SQLite
 * database. onCreateView loads the collector name and id from the "credenciales" shared
 * preferences and shows the name. A click checks that an id is present, then sends one GET
 * request. Each element of the "ListarCobro" array is written through BaseDatosPrestamos as soon
 * as it is parsed, and a success dialog is shown at the end if the fragment is still attached. The
 * button text serves as the progress indicator.
 */
package com.evvavo.cobradiario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public class Otener_lista_cobro extends Fragment {
    SweetAlertDialog pDialog,pError;
    /**
     * Set in cargarDatos; the defaults when nothing is stored are "No Registrado" for the name and
     * "0" for the id.
     */
    String cobrador;
    String idcobrador;
    BaseDatosPrestamos helper;
    Button CargarLista;
    TextView Tcobrador;
    private RequestQueue mQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otener_lista_cobro, container, false);

        helper = new BaseDatosPrestamos(getContext());

        CargarLista =view.findViewById(R.id.ObtenerlistaCobro);
        Tcobrador =view.findViewById(R.id.listausuariocobrador);

        mQueue = Volley.newRequestQueue(getContext());
        CargarLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // idcobrador is always assigned, because cargarDatos runs in onCreateView before
                // any click; "0" is the stored-nothing default, and an empty string is rejected as
                // well.
                if(idcobrador.equals("0")||idcobrador.equals("")){
                    Error();
                }else{
                    // This text stays until the callback sets "Lista Descargada" or the error
                    // text; after a JSON parse failure it stays as it is.
                    CargarLista.setText("Descargando lista....");
                    jsonParse();
                }

            }
        });
       // Must run in onCreateView, because the click handler compares idcobrador and would find it
       // null otherwise.
       cargarDatos();

        return view;
    }

    public void Error(){
        pError = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Debes Validar tu usuario cobrador!");
        pError.show();
    }

    public void Enviado(){
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Lista de cobro descargada correctamente!");
        pDialog.show();
        CargarLista.setText("Lista Descargada");
    }



    public void cargarDatos(){

       SharedPreferences datos = getContext().getSharedPreferences("credenciales", Context.MODE_PRIVATE);
        cobrador = datos.getString("cobrador","No Registrado");
        idcobrador = datos.getString("idcobrador","0");
        Tcobrador.setText("Usuario : "+cobrador);
    }

//descargar lista de cobro

    private void jsonParse() {

        // Example: idcobrador "12" gives a query ending in "?id=12".
        String url = "https://app.cobros.example/appmovil/listar.prestamosininternet.php?id="+idcobrador;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONArray jsonArray = response.getJSONArray("ListarCobro");
                            // Rows are inserted one by one inside the loop. If element i lacks a
                            // field, JSONException stops the loop: elements before i are already
                            // stored, the rest are skipped, and no dialog appears.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                final String nombre = jsonObject.getString("nombre");
                                final String ruta = jsonObject.getString("ruta");
                                final String idruta = jsonObject.getString("idruta");
                                final String id = jsonObject.getString("id");
                                final String valorcuotas = jsonObject.getString("valorcuotas");
                                final String saldo = jsonObject.getString("saldo");
                                final String capital = jsonObject.getString("capital");
                                final String intereses = jsonObject.getString("intereses");
                                final String valorcobrar = jsonObject.getString("valorcobrar");
                                final String grupo = jsonObject.getString("grupo");

                                // Ten strings in a fixed order that must match the parameter order
                                // of insertarListaCobro.
                                crearListaCobro(nombre,ruta,idruta,id,valorcuotas, saldo,capital,intereses,valorcobrar,grupo);


                            }

                          // The response can arrive after the user has left the screen; without
                          // isAdded(), Enviado would build a dialog with a null context.
                          if (isAdded()) Enviado();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network or HTTP failure no rows are written, because insertion happens only
                // in the success listener.
                CargarLista.setText("Se presento un error");

            }
        });

        mQueue.add(request);
    }

    /**
     * Opens and closes the helper for every row, so a list of N loans opens the database N times.
     */
    public  void crearListaCobro(String nombre, String ruta, String idruta, String id, String valorcuotas, String saldo, String capital, String intereses, String valorcobrar,String grupo){

        helper.abrir();
        helper.insertarListaCobro(nombre, ruta,idruta,id, valorcuotas, saldo, capital, intereses, valorcobrar,grupo);
        helper.close();
    }

}
