/*
 * Loads a list of routes from a remote JSON endpoint and shows it with three totals above it.
 * onCreateView binds the views, creates a Volley queue and starts a single GET. The response
 * callback builds one Listarapps per array entry and adds each entry's capital and interest into
 * the three int fields. It then prints the totals through formatea and attaches the adapter. The
 * queue is stopped when the view is destroyed.
 */
package com.evvavo.cobradiario;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evvavo.cobradiario.Model.Listarapps;
import com.evvavo.cobradiario.Util.ListarappsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rutas extends Fragment {
    private TextView capital,intereses, valorcobrar;
    private RequestQueue mQueue;
    private ListView mProductsListView;
    private ListarappsAdapter mProductsAdapter;
    private List<Listarapps> mProductsList;
    /**
     * Running totals filled by the response callback; once the loop ends, totalCobrar equals
     * sumarCapital plus sumarIntereses.
     */
    private int sumarCapital=0,sumarIntereses=0,totalCobrar=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rutas, container, false);
        capital = v.findViewById(R.id.capital);
        intereses = v.findViewById(R.id.intereses);
        valorcobrar = v.findViewById(R.id.totalcobrar);
        mProductsListView =  v.findViewById(R.id.homeListView2);
        mProductsList = new ArrayList<>();
        mQueue = Volley.newRequestQueue(getContext());
        // The request is asynchronous, so the list and the totals stay empty until the response
        // arrives on the main thread.
        jsonParse();


        return v;
    }

    // Inserta un punto cada tres cifras, contando desde la derecha
    public String formatea(String numero) {
        char[] caracteres = numero.toCharArray();
        String cifraMasPunto="";
        // Walks the characters from right to left, prepending each one and adding a dot after
        // every third unless it was the last. Example: "1234567" becomes ".567" after three,
        // ".234.567" after six and "1.234.567" at the end. "123" stays "123" because the count
        // equals the length, and "" returns "". Every character counts as a digit.
        for (int i = caracteres.length - 1, contadorPuntos = 0; i >= 0; i--) {
            cifraMasPunto = caracteres[i] + cifraMasPunto;
            contadorPuntos++;
            if (contadorPuntos % 3 == 0 && contadorPuntos != caracteres.length) {
                cifraMasPunto = "." + cifraMasPunto;
            }
        }



        return cifraMasPunto;
    }

    private void jsonParse(){
        String url = "https://api.cobros.example/appmovil/listarapps.php";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response must hold a "Rutas" array. A missing key or field throws
                    // JSONException, which skips the rest, so neither the totals nor the list are
                    // set.
                    JSONArray jsonArray = response.getJSONArray("Rutas");
                    for(int i=0; i < jsonArray.length(); i++){
                        JSONObject ruta=jsonArray.getJSONObject(i);
                        String miruta = ruta.getString("nombre");
                        String mprestamo = ruta.getString("miprestamos");
                        // Only capital is shown with dots in each row; interest is passed on as
                        // received.
                        String mcapital = formatea(ruta.getString("micapital"));
                        String mintereses = ruta.getString("mintereses");
                        // micapital and mintereses must be plain integer strings for parseInt.
                        // Example: entries (1000, 200) and (500, 100) leave sumarCapital at 1500,
                        // sumarIntereses at 300 and totalCobrar at 1800.
                        sumarCapital+=Integer.parseInt(ruta.getString("micapital"));
                        sumarIntereses+=Integer.parseInt(ruta.getString("mintereses"));
                        totalCobrar = sumarCapital+sumarIntereses;

                        Listarapps mProducts = new Listarapps(miruta, mprestamo, mcapital, mintereses);
                        mProductsList.add(mProducts);

                    }
                    capital.setText("$ "+ formatea(String.valueOf(sumarCapital)));
                    intereses.setText("$ "+formatea(String.valueOf(sumarIntereses)));
                    valorcobrar.setText("$ "+formatea(String.valueOf(totalCobrar)));

                    // The adapter is created once, after every entry is already in mProductsList.
                    mProductsAdapter = new ListarappsAdapter(getContext(), mProductsList);
                    mProductsListView.setAdapter(mProductsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the dispatchers of the queue created in onCreateView; a new queue is built with
        // the next view.
        mQueue.stop();
    }
}
