/*
 * Shows Listarapps route summaries in an adapter-backed list: each row gets the route name plus
 * one line with its loans, capital and interest, and the row's verListarRutas view is hidden. It
 * follows the view-holder pattern, where a newly inflated row finds its child views once and
 * stores them in its tag, and a reused row reads them back.
 */
package com.evvavo.cobradiario.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvavo.cobradiario.Model.Listarapps;
import com.evvavo.cobradiario.R;

import java.util.List;

public class ListarappsAdapter extends ArrayAdapter<Listarapps> {

    protected Context mContext;
    protected List<Listarapps> mProducts;

    public ListarappsAdapter(Context context, List<Listarapps> products) {
        super(context, R.layout.listarapps, products);

        this.mContext = context;
        this.mProducts = products;
    }

    /**
     * Inflates R.layout.listarapps when there is no view to reuse and shows the route's name and
     * figures in it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row; otherwise its tag holds the
        // ViewHolder stored below, which the cast in the else branch relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listarapps, parent, false);
            holder = new ViewHolder();
            holder.nombre = convertView.findViewById(R.id.listarNombreRuta);
            holder.description = convertView.findViewById(R.id.datosListarRuta);
            // Hidden only when the row is inflated; since only rows made here are recycled, it
            // stays hidden on reuse.
            convertView.findViewById(R.id.verListarRutas).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mProducts is the same list given to the superclass, so position indexes match the
        // adapter's count.
        Listarapps ruta = mProducts.get(position);
        holder.nombre.setText(ruta.getNombre());
        // Values are joined as they are, without formatting: for example, miprestamos 3, capital
        // 500 and miganancias 50 give "Prestamos: 3  Capital: $ 500  Intereses: $ 50".
        holder.description.setText("Prestamos: " + ruta.getMiprestamos() + "  Capital: $ " + ruta.getCapital()
                + "  Intereses: $ " + ruta.getMiganancias());
        return convertView;
    }

    public static class ViewHolder{
        TextView nombre;
        TextView description;
        TextView id;
    }
}
