/*
 * Lists the distinct routes saved in the local SQLite table listacobro, and has a button that
 * starts the CrearRutas activity. Each listed route carries the "accion" string received as an
 * argument, so the adapter gets both the route and the action the menu asked for. The query runs
 * synchronously in onCreateView, and the adapter is attached once every row has been read.
 */
package com.evvavo.cobradiario;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evvavo.cobradiario.Model.listarutas;
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;
import com.evvavo.cobradiario.Util.ListarRutaRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListarRutas extends Fragment {
    BaseDatosPrestamos helper;
    Button crearNuevaRuta;
    GridLayoutManager manager;
    private RecyclerView mProductsListView;
    private List<listarutas> mProductsList;
    private ListarRutaRecyclerAdapter mProductsAdapter;
    private RequestQueue mQueue;
    /**
     * Copied unchanged into every listarutas item built in verlistaRuta.
     */
    String accion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listar_rutas, container, false);
        mProductsListView = view.findViewById(R.id.rutas_recyclerview_id);
        crearNuevaRuta = view.findViewById(R.id.CrearNuevaRuta);
        mProductsList = new ArrayList<>();
        manager = new GridLayoutManager(getContext(), 1);
        mQueue = Volley.newRequestQueue(getContext());
        // Requires an arguments bundle with the key "accion", which MiMenu.pushFragment supplies.
        accion = this.getArguments().getString("accion");
        helper = new BaseDatosPrestamos(getContext());

        crearNuevaRuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), CrearRutas.class);
                view.getContext().startActivity(intent);
            }
        });
        verlistaRuta();
        return view;
    }
    public void verlistaRuta(){

        SQLiteDatabase db = helper.getWritableDatabase();
        // GROUP BY idruta gives one row per route id; if rows of the same idruta differ in ruta or
        // grupo, SQLite takes those bare columns from one arbitrary row of the group. Column
        // indexes 0, 1 and 2 are ruta, idruta and grupo.
        Cursor c = db.rawQuery("SELECT ruta,idruta,grupo FROM listacobro GROUP BY idruta",null);
        while (c.moveToNext()) {
            // Constructor order is ruta, idruta, accion, grupo, which is not the same order as the
            // SELECT.
            listarutas productos  = new listarutas(c.getString(0), c.getString(1),this.accion,c.getString(2));
            mProductsList.add(productos);

        }
        // Cursor and database are closed before the adapter is built; the strings have already
        // been copied into the list items.
        c.close();
        db.close();
        mProductsAdapter = new ListarRutaRecyclerAdapter(getContext(), mProductsList);
        mProductsListView.setLayoutManager(manager);
        mProductsListView.setAdapter(mProductsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQueue.stop();
    }
}
