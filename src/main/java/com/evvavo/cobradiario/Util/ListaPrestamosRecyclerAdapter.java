/*
 * Binds listarprestamos rows to cards from R.layout.listarprestamos and wires each card's two
 * controls: one starts an activity, the other swaps a fragment into the hosting activity. The
 * fragment path needs mContext to be a FragmentActivity whose layout holds the framento container.
 * Both click handlers read the item at the position captured when the card was bound.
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

import com.evvavo.cobradiario.GestorPrestamos;
import com.evvavo.cobradiario.ListadoPagos;
import com.evvavo.cobradiario.Model.listarprestamos;
import com.evvavo.cobradiario.R;

import java.util.List;

/**
 * Shows one card per loan; "ver" opens GestorPrestamos with the loan id, "pagos" shows the
 * loan's payments in ListadoPagos.
 */
public class ListaPrestamosRecyclerAdapter extends RecyclerView.Adapter<ListaPrestamosRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private List<listarprestamos> mData;

    public ListaPrestamosRecyclerAdapter(Context mContext, List<listarprestamos> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.listarprestamos,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {

        holder.clientePrestamo.setText(mData.get(i).getCliente());
        // The labels are added here, so the model values are shown exactly as stored.
        holder.valorPrestamo.setText("Prestamo : "+mData.get(i).getPrestamo());
        holder.interesesPrestamo.setText("Intereses : "+mData.get(i).getIntereses());
        holder.tcobrarPrestamo.setText("Total a cobrar : "+mData.get(i).getTotalCobrar());

        holder.verListarPrestamoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( v.getContext(),GestorPrestamos.class);
                intent.putExtra("parametro", mData.get(i).getIdprestamos());
                v.getContext().startActivity(intent);
            }
        });
        holder.verPagosPrestamo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ListadoPagos is built on every tap, so no fragment state carries over from
                // one loan to the next.
                ListadoPagos listadoPagos = new ListadoPagos();
                Bundle args = new Bundle();
                // ListadoPagos reads the loan id under "idruta", like the other fragments.
                args.putString("idruta", mData.get(i).getIdprestamos());
                listadoPagos.setArguments(args);

                // The cast throws ClassCastException if the adapter was built with a context that
                // is not a FragmentActivity, such as an application context.
                FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment currently sits in framento. The tag
                // fragment_meters lets the fragment manager look up this instance by tag.
                transaction.replace(R.id.framento,listadoPagos,"fragment_meters");
                // Adding to the back stack means Back undoes the replace and restores the previous
                // fragment instead of leaving the activity.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero cards.
        return mData.size();
    }

    /**
     * Holds the six text views found once when the holder is created; cardView is declared but
     * not set here.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView clientePrestamo, valorPrestamo, interesesPrestamo, tcobrarPrestamo, verListarPrestamoId, verPagosPrestamo;
        CardView cardView;

        public MyViewHolder(View itemView){
            super(itemView);

            clientePrestamo = itemView.findViewById(R.id.clientePrestamo);
            valorPrestamo = itemView.findViewById(R.id.valorPrestamo);
            interesesPrestamo = itemView.findViewById(R.id.interesesPrestamo);
            tcobrarPrestamo = itemView.findViewById(R.id.tcobrarPrestamo);
            verListarPrestamoId = itemView.findViewById(R.id.verListarPrestamoId);
            verPagosPrestamo = itemView.findViewById(R.id.verPagosPrestamo);
        }
    }

}
