/*
 * Binds listarPagos rows to cards from R.layout.listarpagos, one card per list entry. Each card
 * shows the client name twice, in logolistaPagos and clientelistaPagos, with labeled amount and
 * date text. Tapping eliminarlistaPagos starts GestorPrestamos with the row's Idpago.
 */
package com.evvavo.cobradiario.Util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvavo.cobradiario.GestorPrestamos;
import com.evvavo.cobradiario.Model.listarPagos;
import com.evvavo.cobradiario.R;

import java.util.List;

public class ListarPagosRecyclerAdapter  extends RecyclerView.Adapter<ListarPagosRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private List<listarPagos> mData;

    /**
     * Keeps the caller's list rather than a copy, so the caller must notify the adapter after
     * changing that list.
     */
    public ListarPagosRecyclerAdapter(Context mContext, List<listarPagos> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false sizes the card from the RecyclerView's layout
        // params without attaching it here.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.listarpagos,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {

        // Both views get the same name value. The "Abono:" and "Fecha:" prefixes are added here,
        // so stored values need no label.
        holder.logolistaPagos.setText(mData.get(i).getNombrecliente());
        holder.clientelistaPagos.setText(mData.get(i).getNombrecliente());
        holder.pagolistaPagos.setText("Abono: "+mData.get(i).getValorpago());
        holder.fechalistaPagos.setText("Fecha: "+mData.get(i).getFechapago());

        // Sends the row's id, the loan's id, to GestorPrestamos under the "parametro" key.
        holder.eliminarlistaPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position i is fixed at bind time; if the list changes without a rebind, the
                // tap reads whatever item is then at that index.
                Intent intent = new Intent( v.getContext(),GestorPrestamos.class);
                intent.putExtra("parametro", mData.get(i).getIdpago());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no cards.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView clientelistaPagos, pagolistaPagos, fechalistaPagos, logolistaPagos, eliminarlistaPagos;

        public MyViewHolder(View itemView){
            super(itemView);

            clientelistaPagos = itemView.findViewById(R.id.clientelistaPagos);
            pagolistaPagos = itemView.findViewById(R.id.pagolistaPagos);
            fechalistaPagos = itemView.findViewById(R.id.fechalistaPagos);
            logolistaPagos = itemView.findViewById(R.id.logolistaPagos);
            eliminarlistaPagos = itemView.findViewById(R.id.eliminarlistaPagos);
        }
    }

}
