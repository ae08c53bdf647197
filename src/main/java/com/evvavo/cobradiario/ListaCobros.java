/*
 * Lists the loans of one route from the local SQLite table listacobro and lets the user narrow the
 * list to a single loan code. onCreateView reads the route id from the fragment arguments and
 * creates the list, layout manager, Volley queue and database helper, then calls verlista to fill
 * the RecyclerView. The search button calls verprestamo, which clears that same list and reloads
 * it with only the rows matching both the route and the typed id. jsonParse builds the list from a
 * server GET instead, and onDestroyView stops the queue created for this view.
 */
package com.evvavo.cobradiario;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evvavo.cobradiario.Model.Listarcobros;
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;
import com.evvavo.cobradiario.Util.ListaCobrosRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaCobros extends Fragment {



    private RecyclerView mProductsListView;

    /**
     * Shared by verlista, verprestamo and jsonParse; each time the list is refilled, a new adapter
     * is built over it.
     */
    private List<Listarcobros> mProductsList;

    private RequestQueue mQueue;

    private ListaCobrosRecyclerAdapter mProductsAdapter;

    GridLayoutManager manager;
    /**
     * idruta comes from the fragment arguments. grupo is set to "1" in onCreateView and is only
     * used in the server URL.
     */
    String idruta,grupo;
    Button buscar;
    EditText mvalor;
    BaseDatosPrestamos helper;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lista_cobros, container, false);
        mProductsListView = view.findViewById(R.id.listacobro_recyclerview_id);
        buscar = view.findViewById(R.id.Buscar);
        mvalor = view.findViewById(R.id.valorbuscar);
        mProductsList = new ArrayList<>();
        manager = new GridLayoutManager(getContext(), 1);
        mQueue = Volley.newRequestQueue(getContext());
        // The fragment must be created with arguments holding "idruta"; with no arguments
        // getArguments returns null and the next line throws.
        Bundle bundle = this.getArguments();
        idruta=bundle.getString("idruta");
        grupo = "1";
        helper = new BaseDatosPrestamos(getContext());
        buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box does nothing, so the current list, filtered or not, stays as
                // it is; clearing the box does not restore the full list.
                String valor = mvalor.getText().toString();
                if (!(valor.equals(""))) {
                   verprestamo(idruta,valor);
                }
            }
        });
        verlista(idruta);
        return view;
    }

    /**
     * Builds but does not show a two-button dialog. Both click handlers are empty, so either
     * button only closes the dialog through the default dialog behaviour.
     */
    public AlertDialog createSimpleDialog() {
        // Dialogo con dos botones de accion
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle( "Titulo" )
                .setMessage("El Mensaje para el usuario")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // *** BOTON ACEPTAR *** \\
                            }
                        })
                .setNegativeButton("CANCELAR",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // *** BOTON CANCELAR *** \\
                            }
                        });
        return builder.create();
    }

    public void verprestamo(String id,String prestamo){
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Both values are bound as arguments, and a row must match both the route and the
            // typed code. Rows come back in ascending idlitas order.
            Cursor cursor = db.rawQuery("SELECT nombre,saldo,valorcuotas,id FROM listacobro WHERE idruta = ? AND id = ? ORDER BY idlitas ASC", new String[]{id, prestamo});
            // Cleared before reading so the search result replaces the full list instead of being
            // added to it.
            mProductsList.clear();
            while (cursor.moveToNext()){
                Listarcobros listarcobros = new Listarcobros(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3));
                mProductsList.add(listarcobros);
            }
            cursor.close();
            db.close();
            // An unknown code still installs an adapter over the now empty list, so the screen is
            // blank after the toast.
            if (mProductsList.isEmpty()) Toast.makeText(getContext(), "Codigo prestamo no existe", Toast.LENGTH_SHORT).show();
            mProductsAdapter = new ListaCobrosRecyclerAdapter(getContext(),mProductsList);
            mProductsListView.setLayoutManager(manager);
            mProductsListView.setAdapter(mProductsAdapter);
        }catch (Exception e){
            // Any exception in the lookup is reduced to this toast, and the list keeps whatever it
            // held when the exception was thrown.
            Toast.makeText(getContext(), "Se presento un error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike verprestamo this does not clear the list first; it relies on being called once, right
     * after onCreateView has created an empty list.
     */
    public void verlista(String id){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT nombre,saldo,valorcuotas,id FROM listacobro WHERE idruta = ? ORDER BY idlitas ASC", new String[]{id});
        while (cursor.moveToNext()){
            Listarcobros listarcobros = new Listarcobros(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3));
            mProductsList.add(listarcobros);
        }
        cursor.close();
        db.close();
        mProductsAdapter = new ListaCobrosRecyclerAdapter(getContext(),mProductsList);
        mProductsListView.setLayoutManager(manager);
        mProductsListView.setAdapter(mProductsAdapter);
    }


    private void jsonParse() {
        // Route and group are sent as the r and g query parameters.
        String url ="https://servidor-cobros.example/appmovil/Lista.rutaclientes.php?r="+idruta+"&g="+grupo;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray =response.getJSONArray("ListarCobro");

                            // Entries are appended to the shared list, so rows already loaded stay
                            // ahead of them.
                            for (int i = 0; i < jsonArray.length();i++){
                                JSONObject listarcobro = jsonArray.getJSONObject(i);
                                String nombre = listarcobro.getString("nombre");
                                String saldo = listarcobro.getString("saldo");
                                String valorcuotas = listarcobro.getString("valorcuotas");
                                String id = listarcobro.getString("id");


                              Listarcobros listarcobros = new Listarcobros(nombre,saldo, valorcuotas,id);
                                mProductsList.add(listarcobros);
                            }
                            mProductsAdapter = new ListaCobrosRecyclerAdapter(getContext(),mProductsList);
                            mProductsListView.setLayoutManager(manager);
                            mProductsListView.setAdapter(mProductsAdapter);
                        } catch (JSONException e) {
                            // Parse errors are only logged; the list and adapter are left as they
                            // were.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged as well.
                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new queue is created in each onCreateView, so stopping it here matches the view's
        // lifetime; requests still waiting in it are no longer dispatched.
        mQueue.stop();
    }
}
