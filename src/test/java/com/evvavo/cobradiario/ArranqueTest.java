/*
 * Checks that the app opens with MiMenu in its fragment frame and that each menu card leads to its
 * own screen. Seven cards open ListarRutas, each with a different "accion" argument. Three cards
 * place their own fragment, and the configuration card starts the ValidarCobrador activity
 * instead. After each fragment card the back stack is popped, so the next tap starts from the menu
 * again. Last, the bottom navigation swaps the frame between Rutas and MiMenu.
 */
package com.evvavo.cobradiario;

import static com.evvavo.cobradiario.Pantallas.abrirApp;
import static com.evvavo.cobradiario.Pantallas.enMarco;
import static com.evvavo.cobradiario.Pantallas.raiz;
import static com.evvavo.cobradiario.Pantallas.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void laAppMuestraElMenuYCadaTarjetaAbreSuPantalla() {
        PrestamosCobradiario app = abrirApp();
        assertTrue(enMarco(app) instanceof MiMenu);

        // The two arrays match by index: the card at position i must hand ListarRutas the action
        // at position i. Both arrays need the same length and order.
        int[] tarjetas = {R.id.crearprestamoscardId, R.id.rutascardId, R.id.creargastocardId, R.id.ingresarRetirocardId,
                R.id.registrarCapitalcardId, R.id.ingresarPagoscardId, R.id.gestorprestamoscardId};
        String[] acciones = {"prestamo", "ruta", "gasto", "retiros", "capital", "cobros", "gestorprestamo"};
        for (int i = 0; i < tarjetas.length; i++) {
            tocar(raiz(app), tarjetas[i]);
            assertTrue(enMarco(app) instanceof ListarRutas);
            assertEquals(acciones[i], enMarco(app).getArguments().getString("accion"));
            // Popping at once puts MiMenu back in the frame, so the next card is tapped on the
            // menu and not on ListarRutas.
            app.getSupportFragmentManager().popBackStackImmediate();
        }
        tocar(raiz(app), R.id.cargarlista);
        assertTrue(enMarco(app) instanceof Otener_lista_cobro);
        app.getSupportFragmentManager().popBackStackImmediate();
        tocar(raiz(app), R.id.sincronizarcardId);
        assertTrue(enMarco(app) instanceof Sincronizar);
        app.getSupportFragmentManager().popBackStackImmediate();
        tocar(raiz(app), R.id.eliminarcardId);
        assertTrue(enMarco(app) instanceof Eliminar);
        app.getSupportFragmentManager().popBackStackImmediate();
        // This card starts an activity instead of placing a fragment. It is checked through the
        // next started intent, and there is nothing to pop.
        tocar(raiz(app), R.id.configuracioncardId);
        assertEquals(ValidarCobrador.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // R.id.navigation_dashboard puts Rutas in the frame, and R.id.navigation_home puts the
        // menu back.
        BottomNavigationView navegacion = app.findViewById(R.id.navigation);
        navegacion.setSelectedItemId(R.id.navigation_dashboard);
        assertTrue(enMarco(app) instanceof Rutas);
        navegacion.setSelectedItemId(R.id.navigation_home);
        assertTrue(enMarco(app) instanceof MiMenu);
    }
}
