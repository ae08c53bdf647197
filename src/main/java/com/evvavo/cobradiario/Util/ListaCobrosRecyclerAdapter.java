/*
 * Binds a list of Listarcobros into RecyclerView cards inflated from R.layout.listarcobros, one
 * card per list entry. Each card shows the client name twice, in logolistacobro and
 * clienteListarCobro, plus labeled balance and installment text. Tapping verListarCobro starts
 * IngresarPagos with the row's idCliente under the "parametro" extra.
 */
package com.evvavo.cobradiario.Util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvavo.cobradiario.IngresarPagos;
import com.evvavo.cobradiario.Model.Listarcobros;
import com.evvavo.cobradiario.R;

import java.util.List;

public class ListaCobrosRecyclerAdapter  extends RecyclerView.Adapter<ListaCobrosRecyclerAdapter.MyViewHolder>{

    private Context mContext;
    private List<Listarcobros> mData;

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list are what the
     * adapter reads.
     */
    public ListaCobrosRecyclerAdapter(Context mContext, List<Listarcobros> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView, while leaving the attaching to RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.listarcobros,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {

        holder.logolistacobro.setText(mData.get(i).getNombreCliente());
        holder.clienteListarCobro.setText(mData.get(i).getNombreCliente());
        holder.saldoListarCobro.setText("Saldo: "+mData.get(i).getSaldoCliente());
        holder.cuotaListarCobro.setText("Cuota: "+mData.get(i).getCuotaCliente());

        // The listener captures the position i from this bind. It is replaced each time the holder
        // is rebound, so a recycled card always opens its current row.
        holder.verListarCobro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( v.getContext(),IngresarPagos.class);
                intent.putExtra("parametro", mData.get(i).getIdCliente());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so an empty list shows no cards.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView clienteListarCobro, saldoListarCobro, cuotaListarCobro, logolistacobro, verListarCobro;
        CardView cardView;

        public MyViewHolder(View itemView){
            super(itemView);

            clienteListarCobro = itemView.findViewById(R.id.clienteListarCobro);
            saldoListarCobro = itemView.findViewById(R.id.saldoListarCobro);
            cuotaListarCobro = itemView.findViewById(R.id.cuotaListarCobro);
            logolistacobro = itemView.findViewById(R.id.logolistacobro);
            verListarCobro = itemView.findViewById(R.id.verListarCobro);
        }
    }

}
