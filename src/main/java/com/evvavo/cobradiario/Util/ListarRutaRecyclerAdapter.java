/*
 * Binds a list of listarutas items into RecyclerView rows, showing each item's name and making the
 * row's verListarRutas view open a screen chosen by the item's accion string. Five actions start
 * an activity through an Intent that carries the route id as the "parametro" extra. The "cobros"
 * and "gestorprestamo" actions instead swap a fragment into R.id.framento of the host activity,
 * passing the id under "idruta" and pushing the change onto the back stack. The context given to
 * the constructor is used both to inflate rows and to reach the fragment manager, and the args
 * field is rebuilt on each fragment click.
 */
package com.evvavo.cobradiario.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvavo.cobradiario.CrearGasto;
import com.evvavo.cobradiario.CrearPrestamo;
import com.evvavo.cobradiario.CrearRetiro;
import com.evvavo.cobradiario.CrearRutas;
import com.evvavo.cobradiario.ListaCobros;
import com.evvavo.cobradiario.ListadoPrestamos;
import com.evvavo.cobradiario.Model.listarutas;
import com.evvavo.cobradiario.R;
import com.evvavo.cobradiario.RegistrarCapital;

import java.util.List;

public class ListarRutaRecyclerAdapter extends RecyclerView.Adapter<ListarRutaRecyclerAdapter.MyViewHolder>{
    /**
     * Used to inflate rows and, for the two fragment actions, cast to FragmentActivity, so it must
     * be such an activity whenever those actions can be clicked.
     */
    private Context mContext ;
    /**
     * Its size is the item count, and clicks read it by index, so it must stay in step with the
     * rows the RecyclerView shows.
     */
    private List<listarutas> mData ;
    /**
     * Replaced by a fresh Bundle on each fragment click, so one fragment's arguments never carry
     * into the next.
     */
    Bundle args;

    public ListarRutaRecyclerAdapter(Context mContext, List<listarutas> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.listarapps, parent, false);

        // Devuelve la vista
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.listarRuta_nombre.setText(mData.get(position).getNombre());
        // The listener is set again on every bind, so a recycled row reacts only for the item it
        // now shows; position is fixed at bind time and used to read mData when the click happens.
        holder.verListarRutas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An accion that matches no case does nothing, and a null accion throws
                // NullPointerException from the string switch.
                switch (mData.get(position).getAccion()){

                    case "prestamo":
                        Intent intent = new Intent(v.getContext(), CrearPrestamo.class);
                        // Añadimos informacion extra
                        intent.putExtra("parametro", mData.get(position).getIdruta());
                        // Only the "prestamo" and "gasto" actions also send the item's group,
                        // under "grupo".
                        intent.putExtra("grupo", mData.get(position).getGrupo());
                        // Activities are started from the clicked view's context, not from
                        // mContext.
                        v.getContext().startActivity(intent);
                        break;
                    case "ruta":
                        Intent intentRuta = new Intent(v.getContext(), CrearRutas.class);
                        // Añadimos informacion extra
                        intentRuta.putExtra("parametro", mData.get(position).getIdruta());
                        v.getContext().startActivity(intentRuta);
                        
                        break;
                    case "gasto":
                        Intent intentGasto = new Intent(v.getContext(), CrearGasto.class);
                        // Añadimos informacion extra
                        intentGasto.putExtra("parametro", mData.get(position).getIdruta());
                        intentGasto.putExtra("grupo", mData.get(position).getGrupo());
                        v.getContext().startActivity(intentGasto);
                        
                        break;
                    case "retiros":
                        Intent intentRetiro = new Intent(v.getContext(), CrearRetiro.class);
                        // Añadimos informacion extra
                        intentRetiro.putExtra("parametro", mData.get(position).getIdruta());
                        v.getContext().startActivity(intentRetiro);                        
                        break;

                    case "capital":
                        Intent intentCapital = new Intent(v.getContext(), RegistrarCapital.class);
                        // Añadimos informacion extra
                        intentCapital.putExtra("parametro", mData.get(position).getIdruta());
                        v.getContext().startActivity(intentCapital);                        
                        break;
                    case "cobros":
                        // Unlike the activity cases, the route id is passed as fragment arguments
                        // under "idruta" instead of "parametro".
                        ListaCobros listaCobros = new ListaCobros();
                        args = new Bundle();
                        args.putString("idruta", mData.get(position).getIdruta());
                        listaCobros.setArguments(args);

                        // replace puts the fragment in container R.id.framento with tag
                        // "fragment_meters", the same tag "gestorprestamo" uses, and
                        // addToBackStack(null) lets Back return to the screen shown before.
                        FragmentTransaction transactionlistaCobros = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        transactionlistaCobros.replace(R.id.framento,listaCobros,"fragment_meters");
                        transactionlistaCobros.addToBackStack(null);
                        transactionlistaCobros.commit();
                        break;

                    case "gestorprestamo":
                        // Same fragment swap as "cobros", opening the loan list for the route
                        // instead.
                        ListadoPrestamos listadoPrestamos = new ListadoPrestamos();
                        args = new Bundle();
                        args.putString("idruta", mData.get(position).getIdruta());
                        listadoPrestamos.setArguments(args);

                        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.framento,listadoPrestamos,"fragment_meters");
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mData.size();
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, so binding does not
     * search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView listarRuta_nombre ;
        TextView verListarRutas;
        CardView cardView ;

        public MyViewHolder(View itemView) {

            super(itemView);

            listarRuta_nombre = itemView.findViewById(R.id.listarNombreRuta) ;
            verListarRutas = itemView.findViewById(R.id.verListarRutas) ;

        }


    }


}
