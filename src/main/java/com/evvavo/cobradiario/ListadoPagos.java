/*
 * Shows the payments of one loan, fetched from the server into a RecyclerView. onCreateView reads
 * the loan id from the fragment argument named "idruta", prepares the list, layout manager and
 * Volley queue, then calls jsonParse. The response builds one listarPagos per array entry and
 * installs a new adapter over them. onDestroyView stops the queue created for the view.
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
import com.evvavo.cobradiario.Model.listarPagos;
import com.evvavo.cobradiario.Util.ListarPagosRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListadoPagos extends Fragment {
    private RecyclerView mProductsListView;

    private List<listarPagos> mProductsList;

    private RequestQueue mQueue;

    private ListarPagosRecyclerAdapter mProductsAdapter;

    GridLayoutManager manager;
    String idprestamo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_listado_pagos, container, false);

        mProductsListView = view.findViewById(R.id.mlistapagos_recyclerview_id);
        mProductsList = new ArrayList<>();
        manager = new GridLayoutManager(getContext(), 1);
        mQueue = Volley.newRequestQueue(getContext());
        Bundle bundle = this.getArguments();
        // The "idruta" argument is sent as the id query parameter below; with no arguments
        // getArguments returns null and this line throws.
        idprestamo=bundle.getString("idruta");
        jsonParse();
        return view;
    }

    private void jsonParse() {
        String url ="https://servidor-cobros.example/appmovil/listar.pagosclientes.php?id="+idprestamo;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The body must hold a "ListaPagos" array whose entries each carry
                            // idprestamo, valor, fecha and id. A missing key throws, and the
                            // adapter step is then skipped, so nothing is shown.
                            JSONArray jsonArray =response.getJSONArray("ListaPagos");

                            for (int i = 0; i < jsonArray.length();i++){
                                JSONObject listarcobro = jsonArray.getJSONObject(i);
                                // This local idprestamo shadows the field and is only used for the
                                // row built from this entry.
                                String idprestamo = listarcobro.getString("idprestamo");
                                String valor = listarcobro.getString("valor");
                                String fecha = listarcobro.getString("fecha");
                                String id = listarcobro.getString("id");


                              listarPagos listarpagos = new listarPagos(idprestamo,valor, fecha,id);
                                mProductsList.add(listarpagos);
                            }
                            // The adapter is installed only after the whole array has been read,
                            // so an empty array gives an empty list with no message.
                            mProductsAdapter = new ListarPagosRecyclerAdapter(getContext(),mProductsList);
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
                // Transport and HTTP errors are only logged; the list stays empty.
                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue made in onCreateView, so requests still waiting in it are no longer
        // dispatched once the view is gone.
        mQueue.stop();
    }
}
