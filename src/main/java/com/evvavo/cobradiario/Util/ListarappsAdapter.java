package com.evvavo.cobradiario.Util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvavo.cobradiario.Model.Listarapps;
import com.evvavo.cobradiario.R;

import java.util.List;

/**
 * List adapter for Listarapps items, using the same R.layout.listarapps row layout.
 */
public class ListarappsAdapter extends ArrayAdapter<Listarapps> {

    protected Context mContext;
    protected List<Listarapps> mProducts;

    public ListarappsAdapter(Context context, List<Listarapps> products) {
        super(context, R.layout.listarapps, products);

        this.mContext = context;
        this.mProducts = products;
    }

    /**
     * Returns convertView as given with no inflate or binding, so on a first pass it hands back
     * null.
     */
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
