/*
 * Fetches the loans of one route from the server and shows them as a single-column list.
 * onCreateView reads the "idruta" argument, fixes the group to "1", creates a per-view Volley
 * queue and sends one GET request. When the JSON arrives, each element of the "ListarCobro" array
 * becomes a listarprestamos item, and only after the loop are the layout manager and adapter
 * attached to the RecyclerView. onDestroyView stops the queue.
 */
package com.evvavo.cobradiario;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evvavo.cobradiario.Model.listarprestamos;
import com.evvavo.cobradiario.Util.ListaPrestamosRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListadoPrestamos extends Fragment {
    /**
     * A grid with span count 1, so it lays items out as a plain vertical list; it is attached to
     * the RecyclerView only inside the response callback.
     */
    GridLayoutManager manager;
    private RecyclerView mProductsListView;
    /**
     * Created fresh in every onCreateView, so a recreated view starts empty and fetches again
     * instead of reusing old items.
     */
    private List<listarprestamos> mProductsList;
    private ListaPrestamosRecyclerAdapter mProductsAdapter;
    private RequestQueue mQueue;
    /**
     * Both values are appended unencoded to the query string; grupo is always set to "1" in
     * onCreateView.
     */
    String idruta, grupo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listado_prestamos, container, false);
        mProductsListView = view.findViewById(R.id.listaprestamos_recyclerview_id);
        mProductsList = new ArrayList<>();
        manager = new GridLayoutManager(getContext(), 1);
        mQueue = Volley.newRequestQueue(getContext());
        // The creator must set an arguments bundle with "idruta"; without a bundle getArguments()
        // returns null and this line throws.
        idruta= this.getArguments().getString("idruta");
        grupo = "1";
        // The request runs asynchronously, so the view is returned with an empty list that fills
        // only when the response arrives.
        jsonParse();
        return view;

    }

    private void jsonParse() {

        // Example: idruta "7" and grupo "1" give a query ending in "?r=7&g=1".
        String url = "https://app.cobros.example/appmovil/Lista.rutaclientes.php?r="+idruta+"&g="+grupo;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A missing "ListarCobro" key, or a missing field in any element,
                            // throws JSONException; items added before that point stay in the
                            // list, but no adapter is set, so nothing is shown.
                            JSONArray jsonArray = response.getJSONArray("ListarCobro");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String nombre = jsonObject.getString("nombre");
                                String capital =  jsonObject.getString("capital");
                                String interes =  jsonObject.getString("intereses");
                                String valorcobrar =  jsonObject.getString("valorcobrar");
                                String id = jsonObject.getString("id");

                                listarprestamos productos  = new listarprestamos(nombre,capital,interes,valorcobrar, id);
                                mProductsList.add(productos);
                            }
                            // A new adapter is built once with the whole list, rather than the
                            // adapter being notified item by item.
                            mProductsAdapter = new ListaPrestamosRecyclerAdapter(getContext(), mProductsList);
                            mProductsListView.setLayoutManager(manager);
                            mProductsListView.setAdapter(mProductsAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mProductsListView.getContext(), "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the list stays empty and the user
                // sees no message.
                error.printStackTrace();
            }
        });

        mQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQueue.stop();
    }
}
