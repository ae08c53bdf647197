package com.evvavo.cobradiario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Drives the app's screens the way a user does: taps, typed text, what is shown. */
final class Pantallas {

    private Pantallas() {
    }

    static PrestamosCobradiario abrirApp() {
        // setup() runs create, start and resume, so the screen is laid out and its fragments are
        // attached.
        return Robolectric.buildActivity(PrestamosCobradiario.class).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as fragment transactions, posted clicks
        // and delivered responses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley answers on the main looper: lets it run until the condition holds. */
    static void esperar(BooleanSupplier condicion) {
        // Fails after 15 seconds instead of hanging when the condition never holds.
        long fin = System.currentTimeMillis() + 15000;
        idle();
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) fail("timed out waiting for the screen");
            try {
                // The sleep gives Volley's worker threads time to answer. The idle after it
                // delivers what they posted to the main looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Until it is closed, every connection fails as it does with no network. */
    static AutoCloseable sinRed() {
        return red(false);
    }

    /** Until it is closed, every connection waits, as on a slow network; then they go on. */
    static AutoCloseable redLenta() {
        return red(true);
    }

    private static AutoCloseable red(boolean lenta) {
        // Released on close; until then a slow selector blocks every caller.
        CountDownLatch cerrada = new CountDownLatch(1);
        ProxySelector antes = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Without a slow network, every request goes through a proxy on loopback port 1,
                // so the connection fails.
                if (!lenta) return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
                try {
                    // select runs on the thread that opens the connection, not the main looper, so
                    // the screens keep running while requests wait.
                    cerrada.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Once closed, waiting requests go on through the selector that was in place
                // before.
                return antes.select(uri);
            }

            // Failures are expected here and nothing is recorded.
            @Override
            public void connectFailed(URI uri, SocketAddress direccion, IOException e) {
            }
        });
        // The earlier selector is restored first, so requests started after close don't come here.
        // Only then are the waiting ones released.
        return () -> {
            ProxySelector.setDefault(antes);
            cerrada.countDown();
        };
    }

    /** Volley's network threads alive now: four for each request queue that is not stopped. */
    static long hilosDeVolley() {
        // Compared with a count taken earlier, this shows whether a screen's request queue was
        // stopped.
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h instanceof NetworkDispatcher).count();
    }

    /** Back, as the user presses it, with the screen's closing animation run to its end. */
    static void atras(FragmentActivity activity) {
        activity.onBackPressed();
        // Advancing the clock one second lets the screen's closing animation finish, so the frame
        // shows the screen below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Fragment enMarco(FragmentActivity activity) {
        // Idles first so pending fragment transactions are committed before the lookup.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.framento);
    }

    static void tocar(View raiz, int id) {
        // Idles after the click so the fragment changes, dialogs and queued work it caused are
        // already applied.
        raiz.findViewById(id).performClick();
        idle();
    }

    static void escribir(View raiz, int id, String texto) {
        ((TextView) raiz.findViewById(id)).setText(texto);
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    static View raiz(Activity activity) {
        // The decor view holds the activity layout and every fragment in it, so an id is found on
        // whichever screen shows it.
        return activity.getWindow().getDecorView();
    }

    static SweetAlertDialog dialogo() {
        // Null when no dialog has been shown. This is the last dialog shown, even after it was
        // dismissed.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void comprobarDialogo(int tipo, String contenido) {
        SweetAlertDialog d = dialogo();
        assertNotNull("no dialog shown", d);
        assertEquals(contenido, d.getContentText());
        assertEquals(tipo, d.getAlerType());
    }

    /** The rows of a list, laid out so that they exist as views. */
    static int filas(RecyclerView lista) {
        // A RecyclerView creates row views only when laid out. 20000 pixels is tall enough that
        // every test row exists as a child.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 20000);
        return lista.getChildCount();
    }

    /** The laid-out row whose text view {@code id} shows {@code valor}. */
    static View fila(RecyclerView lista, int id, String valor) {
        // The first row whose text matches is returned.
        for (int i = 0; i < filas(lista); i++) {
            if (valor.equals(texto(lista.getChildAt(i), id))) return lista.getChildAt(i);
        }
        throw new AssertionError("no row shows " + valor);
    }

    /** Starts, as the system would, the activity that {@code desde} asked for. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        // getNextStartedActivity consumes the intent, so each started activity can be checked only
        // once.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        // The same intent is passed so its extras reach the new screen.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Menu card, then the route's "ver" in ListarRutas. */
    static void verRuta(PrestamosCobradiario app, int tarjeta, String ruta) {
        tocar(raiz(app), tarjeta);
        RecyclerView rutas = enMarco(app).getView().findViewById(R.id.rutas_recyclerview_id);
        tocar(fila(rutas, R.id.listarNombreRuta, ruta), R.id.verListarRutas);
    }

    /** CrearPrestamo of a route, filled in with 100000 at 20% in 24 cuotas and calculated. */
    static View prestamoCalculado(PrestamosCobradiario app, String ruta, String codigo, String nombre) {
        verRuta(app, R.id.crearprestamoscardId, ruta);
        View v = raiz(siguiente(app, CrearPrestamo.class));
        escribir(v, R.id.codigoCliente, codigo);
        escribir(v, R.id.nombreCliente, nombre);
        escribir(v, R.id.prestamoCliente, "100000");
        escribir(v, R.id.interesesCliente, "20");
        escribir(v, R.id.cuotasCliente, "24");
        tocar(v, R.id.calcularPrestamoCliente);
        return v;
    }

    /** CrearGasto of a route with its three fields typed and Guardar tapped. */
    static void gastoGuardado(PrestamosCobradiario app, String ruta, String valor, String tipo, String comentario) {
        verRuta(app, R.id.creargastocardId, ruta);
        View v = raiz(siguiente(app, CrearGasto.class));
        escribir(v, R.id.valorGastado, valor);
        escribir(v, R.id.tipoGasto, tipo);
        escribir(v, R.id.comentarioGasto, comentario);
        tocar(v, R.id.crearGasto);
    }

    /** The rows Otener_lista_cobro stores from the server's list, each "nombre|ruta|idruta|id|...|grupo". */
    static void listaDescargada(String... filas) {
        BaseDatosPrestamos base = new BaseDatosPrestamos(RuntimeEnvironment.getApplication());
        for (String fila : filas) {
            // The pipe is escaped because split takes a regex. Each row needs ten fields. Trailing
            // empty fields are dropped, so the last field can't be empty.
            String[] c = fila.split("\\|");
            // Field order follows insertarListaCobro's parameters.
            base.insertarListaCobro(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9]);
        }
        base.close();
    }

    /** The rows a query finds in the local database, their columns joined by "|". */
    static List<String> filasDe(String consulta) {
        List<String> filas = new ArrayList<>();
        SQLiteDatabase db = new BaseDatosPrestamos(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The cursor is closed here. Every column goes through getString, so a null column shows
        // as "null".
        try (Cursor c = db.rawQuery(consulta, null)) {
            while (c.moveToNext()) {
                StringBuilder fila = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) fila.append(i > 0 ? "|" : "").append(c.getString(i));
                filas.add(fila.toString());
            }
        }
        return filas;
    }
}
