/*
 * Main menu fragment: a set of cards, each of which either replaces the host's R.id.framento
 * container with another fragment or starts an activity. Seven cards open ListarRutas, each
 * passing its own "accion" string ("prestamo", "ruta", "gasto", "retiros", "capital", "cobros",
 * "gestorprestamo"), so a single route list serves every flow that needs a route chosen first.
 * Three cards open Otener_lista_cobro, Sincronizar and Eliminar, and the configuration card starts
 * ValidarCobrador. Every fragment swap is added to the back stack, so Back returns to this menu.
 * The push methods cast the context to PrestamosCobradiario, so the fragment must be hosted there.
 */
package com.evvavo.cobradiario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MiMenu extends Fragment {

   /**
    * All eleven cards are looked up in onCreateView, and each gets exactly one click listener.
    */
   CardView crearprestamoscardId;
   CardView rutascardId;
   CardView crearGasto;
   CardView ingresarretirocardId;
   CardView registrarcapitalcardId;
   CardView ingresarpagoscardId;
   CardView gestorprestamoscardId;
   CardView cargarlista;
   CardView configuracioncardId;
   CardView sincronizarcardId;
   CardView eliminarcardId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mi_menu, container, false);

        crearprestamoscardId = view.findViewById(R.id.crearprestamoscardId);
        rutascardId = view.findViewById(R.id.rutascardId);
        crearGasto = view.findViewById(R.id.creargastocardId);
        ingresarretirocardId = view.findViewById(R.id.ingresarRetirocardId);
        registrarcapitalcardId = view.findViewById(R.id.registrarCapitalcardId);
        ingresarpagoscardId = view.findViewById(R.id.ingresarPagoscardId);
        gestorprestamoscardId  = view.findViewById(R.id.gestorprestamoscardId);
        cargarlista = view.findViewById(R.id.cargarlista);
        configuracioncardId = view.findViewById(R.id.configuracioncardId);
        sincronizarcardId = view.findViewById(R.id.sincronizarcardId);
        eliminarcardId = view.findViewById(R.id.eliminarcardId);

        // Opens the screen that downloads the collector's loan list into the local database.
        cargarlista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushOtenerListaCobro();
            }
        });


        // Each route-based card differs only in the action string it passes to pushFragment.
        crearprestamoscardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              pushFragment("prestamo");
            }
        });
        rutascardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment("ruta");
            }
        });

        crearGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment("gasto");
            }
        });

        ingresarretirocardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment("retiros");
            }
        });

        registrarcapitalcardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment("capital");
            }
        });

        ingresarpagoscardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              pushFragment("cobros");
            }
        });

        gestorprestamoscardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment("gestorprestamo");
            }
        });

        configuracioncardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a separate activity instead of swapping the container, so Back closes
                // that activity and returns to the host activity.
                Intent intent = new Intent(getContext(), ValidarCobrador.class);
                getContext().startActivity(intent);
            }
        });

        sincronizarcardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushSincronizar();
            }
        });
        eliminarcardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushEliminar();
            }
        });

        return view;
    }

    /**
     * Builds a new ListarRutas on every click, with the action under the key "accion". ListarRutas
     * reads exactly this key, and it throws if the bundle is missing, so the key and the
     * setArguments call must stay in step with it.
     */
    public void pushFragment( String accion) {
        ListarRutas listarRutas = new ListarRutas();

        Bundle arguments = new Bundle();
        arguments.putString("accion", accion);

        listarRutas.setArguments(arguments);

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // PrestamosCobradiario.
        FragmentManager fragmentManager = ((PrestamosCobradiario) getContext()).getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes the menu view from the container; addToBackStack(null) records the
        // transaction so Back reverses it and brings the menu back.
        fragmentTransaction.replace(R.id.framento, listarRutas);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Passes an empty bundle; Otener_lista_cobro takes the collector from shared preferences, not
     * from arguments.
     */
    public void pushOtenerListaCobro() {
        Otener_lista_cobro otener_lista_cobro = new Otener_lista_cobro();

        Bundle arguments = new Bundle();
        otener_lista_cobro.setArguments(arguments);

        FragmentManager fragmentManager = ((PrestamosCobradiario) getContext()).getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framento, otener_lista_cobro);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same replace-and-back-stack sequence as pushFragment, with a new Sincronizar and an empty
     * bundle.
     */
    public void pushSincronizar() {
        Sincronizar sincronizar = new Sincronizar();

        Bundle arguments = new Bundle();
        sincronizar.setArguments(arguments);

        FragmentManager fragmentManager = ((PrestamosCobradiario) getContext()).getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framento, sincronizar);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same sequence again, for a new Eliminar fragment.
     */
    public void pushEliminar() {
        Eliminar eliminar = new Eliminar();

        Bundle arguments = new Bundle();
        eliminar.setArguments(arguments);

        FragmentManager fragmentManager = ((PrestamosCobradiario) getContext()).getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framento, eliminar);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
