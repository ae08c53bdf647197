/*
 * Deletes the contents of one local table per button: pagos, listacobro, prestamos or gastos, all
 * kept by BaseDatosPrestamos. A click first relabels its button as in progress, then calls the
 * matching method. That method opens a writable database from helper, deletes in its table and
 * closes the handle. It then relabels the button as done and shows one shared success dialog.
 * There is no confirmation step, so a single tap runs the delete.
 */
package com.evvavo.cobradiario;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

public class Eliminar extends Fragment {
    Button eliminarlistacobro;
    Button eliminarPagos;
    Button eliminarPrestamos;
    Button eliminarGastos;
    BaseDatosPrestamos helper;

    SweetAlertDialog pDialog;


    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public Eliminar() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vista= inflater.inflate(R.layout.fragment_eliminar, container,false);
        // The helper is built again on each view creation, from the context the fragment is
        // attached to.
        helper = new BaseDatosPrestamos(getContext());
        eliminarPagos = vista.findViewById(R.id.eliminarPagos);
        eliminarlistacobro = vista.findViewById(R.id.eliminarlistacobro);
        eliminarPrestamos = vista.findViewById(R.id.eliminarPrestamos);
        eliminarGastos = vista.findViewById(R.id.eliminarGastos);
        eliminarPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eliminarPagos.setText("Eliminando Pagos.....");
                eliminarPagos();
            }
        });
        eliminarlistacobro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eliminarlistacobro.setText("Eliminando lista de cobro.....");
                eliminarListaCobro();
            }
        });
        eliminarPrestamos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eliminarPrestamos.setText("Eliminando Prestamos.....");
                eliminarListaPrestamos();
            }
        });
        eliminarGastos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eliminarGastos.setText("Eliminando Gastos.....");
                eliminarListaGastos();
            }
        });
        return vista;
    }

    /**
     * Each of the four delete methods follows the same order: get a writable database, delete,
     * close, relabel the button, show the dialog. They differ only in table and button.
     */
    private void eliminarListaGastos() {
        SQLiteDatabase base = helper.getWritableDatabase();
        base.delete("gastos","",null);
        // The handle is closed straight after the delete, so each click opens and releases its own
        // database connection.
        base.close();
        eliminarGastos.setText("Gastos eliminados correctamente");
        Enviado();
    }
    private void eliminarListaPrestamos() {
        SQLiteDatabase base = helper.getWritableDatabase();
        base.delete("prestamos","",null);
        base.close();
        eliminarPrestamos.setText("Prestamos eliminados correctamente");
        Enviado();
    }

    /**
     * Same steps as the other delete methods, applied to the pagos table and its button.
     */
    public void eliminarPagos(){
        SQLiteDatabase base = helper.getWritableDatabase();
        base.delete("pagos","",null);
        base.close();
        eliminarPagos.setText("Pagos eliminados correctamente");
        Enviado();
    }

    private void eliminarListaCobro() {
        SQLiteDatabase base = helper.getWritableDatabase();
        // The table name must match the one BaseDatosPrestamos creates, or the delete fails with
        // an SQLite error.
        base.delete("listacobro","",null);
        base.close();
        eliminarlistacobro.setText("Lista de cobro eliminada correctamente");
        Enviado();
    }

    public void Enviado(){
        // A new dialog is built on each call and kept in pDialog; it uses the fragment's current
        // context.
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos eliminados correctamente!");
        pDialog.show();
    }

}
