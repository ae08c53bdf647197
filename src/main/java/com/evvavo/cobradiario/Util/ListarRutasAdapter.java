/*
 * Wraps a list of listarutas items in an ArrayAdapter tied to the listarapps row layout. The
 * constructor hands the list to the superclass, which supplies the count and item lookup, and also
 * keeps its own references to the context and the list.
 */
package com.evvavo.cobradiario.Util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvavo.cobradiario.Model.listarutas;
import com.evvavo.cobradiario.R;

import java.util.List;

public class ListarRutasAdapter extends ArrayAdapter<listarutas> {

    protected Context mContext;
    protected List<listarutas> mProducts;

    public ListarRutasAdapter(Context context, List<listarutas> products) {
        super(context, R.layout.listarapps, products);

        this.mContext = context;
        this.mProducts = products;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        return convertView;
    }

    public static class ViewHolder{
        TextView nombre;
        TextView description;
        TextView id;
    }
}
