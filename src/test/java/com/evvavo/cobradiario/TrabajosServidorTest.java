/*
 * Runs the screens that send to or read from the server over HTTP, and checks what the app shows.
 * Where data is sent, it also checks what the server returns afterwards through the same
 * endpoints, read directly by servidor. Volley delivers its answers on the main looper, so each
 * step waits with esperar for a dialog, a toast count or a label change. Network trouble is
 * simulated with sinRed and redLenta, which replace the default proxy selector only inside a
 * try-with-resources block. Toast counts add up over a test, so the expected counts are running
 * totals.
 */
package com.evvavo.cobradiario;

import static com.evvavo.cobradiario.Pantallas.abrirApp;
import static com.evvavo.cobradiario.Pantallas.atras;
import static com.evvavo.cobradiario.Pantallas.comprobarDialogo;
import static com.evvavo.cobradiario.Pantallas.dialogo;
import static com.evvavo.cobradiario.Pantallas.enMarco;
import static com.evvavo.cobradiario.Pantallas.escribir;
import static com.evvavo.cobradiario.Pantallas.esperar;
import static com.evvavo.cobradiario.Pantallas.fila;
import static com.evvavo.cobradiario.Pantallas.filas;
import static com.evvavo.cobradiario.Pantallas.filasDe;
import static com.evvavo.cobradiario.Pantallas.listaDescargada;
import static com.evvavo.cobradiario.Pantallas.gastoGuardado;
import static com.evvavo.cobradiario.Pantallas.prestamoCalculado;
import static com.evvavo.cobradiario.Pantallas.raiz;
import static com.evvavo.cobradiario.Pantallas.redLenta;
import static com.evvavo.cobradiario.Pantallas.siguiente;
import static com.evvavo.cobradiario.Pantallas.sinRed;
import static com.evvavo.cobradiario.Pantallas.texto;
import static com.evvavo.cobradiario.Pantallas.tocar;
import static com.evvavo.cobradiario.Pantallas.verRuta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Jobs 2, 3, 6, 8, 9, 11, 12, 14 and 15, against the stub of stubs/ started by the test command. */
@RunWith(RobolectricTestRunner.class)
public class TrabajosServidorTest {

    private final PrestamosCobradiario app = abrirApp();

    /** What the stub answers now, asked the way the app asks it. */
    private static JSONArray servidor(String consulta, String clave) throws Exception {
        // Reads the endpoint path the app uses and returns the named array from the top-level JSON
        // object. The test can then compare server state with what the screens sent or showed.
        try (InputStream in = new URL("https://servidor-cobros.example/appmovil/" + consulta).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(clave);
        }
    }

    private static String puntos(long valor) {
        // Locale.GERMANY groups thousands with dots, so 1500000 becomes "1.500.000", the grouping
        // the summary screen is expected to show.
        return String.format(Locale.GERMANY, "%,d", valor);
    }

    /**
     * Waits until at least that many toasts have been shown in the whole test, then requires the
     * latest one to be "Se guardo". Callers pass the running total, not one per step.
     */
    private static void esperarToasts(int cuantos) {
        esperar(() -> ShadowToast.shownToastCount() >= cuantos);
        assertEquals("Se guardo", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens ValidarCobrador from the configuration card, types both credentials and taps validar.
     * The answer arrives later, so callers wait for the dialog themselves.
     */
    private ValidarCobrador validar(String usuario, String clave) {
        tocar(raiz(app), R.id.configuracioncardId);
        ValidarCobrador pantalla = siguiente(app, ValidarCobrador.class);
        escribir(raiz(pantalla), R.id.usuario, usuario);
        escribir(raiz(pantalla), R.id.clave, clave);
        tocar(raiz(pantalla), R.id.validar);
        return pantalla;
    }

    @Test
    public void validarCobradorGuardaSusCredenciales() {
        validar("carlos", "1234");
        esperar(() -> dialogo() != null);
        comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Datos guardados correctamente!");
        // Validation stores the collector's name and an id in the private "credenciales"
        // preferences. The "1" comes from no typed field.
        SharedPreferences datos = app.getSharedPreferences("credenciales", Context.MODE_PRIVATE);
        assertEquals("carlos", datos.getString("cobrador", null));
        assertEquals("1", datos.getString("idcobrador", null));
    }

    @Test
    public void validarCobradorDesconocidoOIncompletoMuestraError() {
        validar("carlos", "9999");
        esperar(() -> dialogo() != null);
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Este cobrador no se encuentra registrado!");
        // A rejected collector leaves the preferences file with no entries at all.
        assertTrue(app.getSharedPreferences("credenciales", Context.MODE_PRIVATE).getAll().isEmpty());

        dialogo().dismiss();
        // An empty clave is refused without waiting for any answer: the error dialog is checked
        // right after the tap.
        validar("carlos", "");
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
    }

    @Test
    public void cargarListaSinValidarMuestraErrorYValidadoDescargaLaListaDelCobrador() throws Exception {
        tocar(raiz(app), R.id.cargarlista);
        View v = enMarco(app).getView();
        // With nothing stored in the preferences, the screen shows the user as not registered and
        // refuses to download.
        assertEquals("Usuario : No Registrado", texto(v, R.id.listausuariocobrador));
        tocar(v, R.id.ObtenerlistaCobro);
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Debes Validar tu usuario cobrador!");
        dialogo().dismiss();
        // Pops back to the menu so that validar finds the configuration card.
        app.getSupportFragmentManager().popBackStackImmediate();

        validar("carlos", "1234");
        // The earlier error dialog stays the latest dialog until the answer arrives, so the wait
        // checks for the success type and not just any dialog.
        esperar(() -> dialogo() != null && dialogo().getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        dialogo().dismiss();
        tocar(raiz(app), R.id.cargarlista);
        View lista = enMarco(app).getView();
        assertEquals("Usuario : carlos", texto(lista, R.id.listausuariocobrador));
        tocar(lista, R.id.ObtenerlistaCobro);
        // The button's label changes when the download has been stored, which makes it the signal
        // to wait on.
        esperar(() -> "Lista Descargada".equals(texto(lista, R.id.ObtenerlistaCobro)));
        comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Lista de cobro descargada correctamente!");

        // The server's list for this collector includes loan 103 on route Norte (id 2) with a
        // saldo of 232000, and it is stored with group "1".
        assertEquals("[Rosa Diaz|Norte|2|232000|1]",
                filasDe("SELECT nombre,ruta,idruta,saldo,grupo FROM listacobro WHERE id = '103'").toString());
        // The download is limited to the validated collector's routes, ids 1 and 2 here.
        assertEquals("only the collector's routes", 0,
                filasDe("SELECT id FROM listacobro WHERE idruta NOT IN ('1','2')").size());

        // The second download starts on a stalled network, and the screen is left before the
        // answer comes. After the network is released, the table must end with more rows than
        // before, so the download keeps storing after its fragment is gone.
        int antes = filasDe("SELECT id FROM listacobro").size();
        try (AutoCloseable red = redLenta()) {
            tocar(lista, R.id.ObtenerlistaCobro);
            atras(app);
        }
        esperar(() -> filasDe("SELECT id FROM listacobro").size() > antes);
    }

    @Test
    public void crearRutaLaGuardaEnElServidorBajoElCobrador() throws Exception {
        listaDescargada("Ana Perez|Centro|1|101|5000|110000|100000|20000|120000|1");
        tocar(raiz(app), R.id.rutascardId);
        tocar(enMarco(app).getView(), R.id.CrearNuevaRuta);
        View v = raiz(siguiente(app, CrearRutas.class));
        escribir(v, R.id.nombreRuta, "Oeste");
        escribir(v, R.id.nombreCobrador, "carlos");
        escribir(v, R.id.claveRuta, "R09");
        tocar(v, R.id.crearRuta);
        esperarToasts(1);
        // The new route is expected last in the server's route list, with "0" loans.
        JSONArray rutas = servidor("listarapps.php", "Rutas");
        JSONObject oeste = rutas.getJSONObject(rutas.length() - 1);
        assertEquals("Oeste", oeste.getString("nombre"));
        assertEquals("0", oeste.getString("miprestamos"));

        // The same form is sent with a collector name the server does not know. The count must be
        // exactly 2, and the second toast must be the error text.
        escribir(v, R.id.nombreCobrador, "nadie");
        tocar(v, R.id.crearRuta);
        esperar(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Se presento un error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retiroYCapitalSeGuardanEnElServidor() {
        listaDescargada("Rosa Diaz|Norte|2|103|8000|232000|200000|40000|240000|1");
        verRuta(app, R.id.ingresarRetirocardId, "Norte");
        View retiro = raiz(siguiente(app, CrearRetiro.class));
        escribir(retiro, R.id.valorRetirado, "20000");
        escribir(retiro, R.id.tipoRetiro, "socio");
        escribir(retiro, R.id.comentarioRetiro, "fin de semana");
        tocar(retiro, R.id.crearRetiro);
        esperarToasts(1);

        // verRuta leaves ListarRutas in the frame, so it is popped before the next card is tapped.
        app.getSupportFragmentManager().popBackStackImmediate();
        verRuta(app, R.id.registrarCapitalcardId, "Norte");
        View capital = raiz(siguiente(app, RegistrarCapital.class));
        escribir(capital, R.id.valorCapital, "500000");
        escribir(capital, R.id.comentarioCapital, "aporte");
        tocar(capital, R.id.crearCapital);
        // The running total is 2: one toast for the retiro and one for the capital.
        esperarToasts(2);
    }

    @Test
    public void retiroCapitalYRutaConUnCampoVacioOSinRedMuestranError() throws Exception {
        listaDescargada("Rosa Diaz|Norte|2|103|8000|232000|200000|40000|240000|1");
        // The five arrays are read by index. Each position gives a screen's card, its activity,
        // the single field filled first, the fields left for later and its send button.
        int[] tarjetas = {R.id.ingresarRetirocardId, R.id.registrarCapitalcardId, R.id.rutascardId};
        List<Class<? extends Activity>> pantallas = Arrays.asList(CrearRetiro.class, RegistrarCapital.class, CrearRutas.class);
        int[] llenos = {R.id.valorRetirado, R.id.valorCapital, R.id.nombreRuta};
        int[][] resto = {{R.id.tipoRetiro, R.id.comentarioRetiro}, {R.id.comentarioCapital},
                {R.id.nombreCobrador, R.id.claveRuta}};
        int[] botones = {R.id.crearRetiro, R.id.crearCapital, R.id.crearRuta};
        for (int i = 0; i < tarjetas.length; i++) {
            verRuta(app, tarjetas[i], "Norte");
            View v = raiz(siguiente(app, pantallas.get(i)));
            escribir(v, llenos[i], "1000");
            tocar(v, botones[i]);
            comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
            dialogo().dismiss();
            // A local validation error shows no toast, so the count still equals the number of
            // screens already finished, one toast each.
            assertEquals(i, ShadowToast.shownToastCount());

            for (int campo : resto[i]) escribir(v, campo, "carlos");
            // A new local copy is needed because a lambda can only capture effectively final
            // variables, and the loop counter i changes.
            int toasts = i + 1;
            // With every connection refused, the send fails: one error toast, an error dialog, and
            // the first field still holding "1000".
            try (AutoCloseable red = sinRed()) {
                tocar(v, botones[i]);
                esperar(() -> ShadowToast.shownToastCount() == toasts);
            }
            assertEquals("Se presento un error", ShadowToast.getTextOfLatestToast());
            assertEquals(SweetAlertDialog.ERROR_TYPE, dialogo().getAlerType());
            assertEquals("1000", texto(v, llenos[i]));
            // Pops ListarRutas so that the next card is tapped on the menu.
            app.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void gestorDePrestamosMuestraElPrestamoYLoEliminaDelServidor() throws Exception {
        listaDescargada("Pedro Ruiz|Sur|3|104|6000|96000|80000|16000|96000|1");
        verRuta(app, R.id.gestorprestamoscardId, "Sur");
        RecyclerView prestamos = enMarco(app).getView().findViewById(R.id.listaprestamos_recyclerview_id);
        // The loan list comes from the server, so the adapter exists only after the answer is
        // handled. Counting earlier would see an empty RecyclerView.
        esperar(() -> prestamos.getAdapter() != null);
        assertEquals(1, filas(prestamos));
        View pedro = fila(prestamos, R.id.clientePrestamo, "Pedro Ruiz");
        assertEquals("Prestamo : 80000", texto(pedro, R.id.valorPrestamo));
        assertEquals("Total a cobrar : 96000", texto(pedro, R.id.tcobrarPrestamo));

        tocar(pedro, R.id.verListarPrestamoId);
        View v = raiz(siguiente(app, GestorPrestamos.class));
        // The detail screen also fills in from the server, so the wait lasts until the client's
        // name appears.
        esperar(() -> !texto(v, R.id.nombreClienteGestorPrestamo).isEmpty());
        int[] vistas = {R.id.nombreClienteGestorPrestamo, R.id.valorPrestamoGestorPrestamo, R.id.gananciasGestorPrestamo,
                R.id.cuotasGestorPrestamo, R.id.valorCuotasGestorPrestamo, R.id.totalCobrarGestorPrestamo,
                R.id.totalCobradoGestorPrestamo, R.id.saldoGestorPrestamo, R.id.cuotasCobradasGestorPrestamo};
        StringBuilder mostrado = new StringBuilder();
        for (int id : vistas) mostrado.append(texto(v, id)).append('|');
        // 80000 lent plus 16000 of interest is 96000, which is 16 cuotas of 6000. Nothing has been
        // collected yet, so the saldo equals the total.
        assertEquals("Pedro Ruiz|80000|16000|16|6000|96000|0|96000.0|0|", mostrado.toString());

        try (AutoCloseable red = sinRed()) {
            tocar(v, R.id.eliminarPrestamo);
            esperar(() -> ShadowToast.shownToastCount() == 1);
        }
        assertEquals("Se presento un error", ShadowToast.getTextOfLatestToast());
        // A failed delete shows only the error toast and no dialog.
        assertNull(dialogo());
        tocar(v, R.id.eliminarPrestamo);
        esperarToasts(2);
        // After the real delete, the server holds no information for loan 104.
        assertEquals(0, servidor("listar.informacioncliente.php?id=104", "InformacionPrestamo").length());
    }

    @Test
    public void sincronizarSubePrestamoGastoYPagoGuardadosEnElTelefono() throws Exception {
        listaDescargada("Luis Gomez|Centro|1|102|3000|60000|50000|10000|60000|1",
                "Rosa Diaz|Norte|2|103|8000|232000|200000|40000|240000|1");
        // The server's total already paid on loan 102 is read first, so the later checks measure
        // only what this sync adds.
        double pagadoAntes = servidor("listar.informacioncliente.php?id=102", "InformacionPrestamo")
                .getJSONObject(0).getDouble("totalpagado");

        // The loan, the gasto and the payment are each saved only on the phone here. The server
        // learns of them only through the sync buttons below.
        tocar(prestamoCalculado(app, "Norte", "C10", "Sofia Mora"), R.id.guardarPrestamoCliente);
        app.getSupportFragmentManager().popBackStackImmediate();

        gastoGuardado(app, "Centro", "15000", "gasolina", "moto");
        app.getSupportFragmentManager().popBackStackImmediate();

        verRuta(app, R.id.ingresarPagoscardId, "Centro");
        RecyclerView clientes = enMarco(app).getView().findViewById(R.id.listacobro_recyclerview_id);
        tocar(fila(clientes, R.id.clienteListarCobro, "Luis Gomez"), R.id.verListarCobro);
        View pago = raiz(siguiente(app, IngresarPagos.class));
        escribir(pago, R.id.ingresarcuotasClientePago, "3000");
        tocar(pago, R.id.guardarCuotaClientePago);
        // Two pops, ListaCobros and then ListarRutas, leave the menu in the frame for the sync
        // card.
        app.getSupportFragmentManager().popBackStackImmediate();
        app.getSupportFragmentManager().popBackStackImmediate();

        tocar(raiz(app), R.id.sincronizarcardId);
        View v = enMarco(app).getView();
        int[] botones = {R.id.sincronizarPrestamos, R.id.sincronizarGastos, R.id.sincronizarPagos,
                R.id.sincronizarActualizarPrestamos};
        // Each button must give toast number i + 1, a success dialog, and a label changed to the
        // success text.
        for (int i = 0; i < botones.length; i++) {
            tocar(v, botones[i]);
            esperarToasts(i + 1);
            comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Sincronizados correctamente!");
            assertEquals("Sincronizados correctamente", texto(v, botones[i]));
        }
        // The last update starts on a stalled network, and the fragment is left before it answers.
        // After release, the upload still finishes and gives the fifth toast.
        try (AutoCloseable red = redLenta()) {
            tocar(v, R.id.sincronizarActualizarPrestamos);
            atras(app);
        }
        esperarToasts(5);

        JSONArray norte = servidor("Lista.rutaclientes.php?r=2&g=1", "ListarCobro");
        JSONObject nuevo = norte.getJSONObject(norte.length() - 1);
        // The new loan appears last in Norte's server list, written without decimals: 100000 at
        // 20% is 20000 of interest, 120000 to collect and 5000 per cuota.
        assertEquals("Sofia Mora|100000|20000|5000|120000", nuevo.getString("nombre") + "|" + nuevo.getString("capital")
                + "|" + nuevo.getString("intereses") + "|" + nuevo.getString("valorcuotas") + "|"
                + nuevo.getString("saldo"));
        JSONArray pagos = servidor("listar.pagosclientes.php?id=102", "ListaPagos");
        assertEquals("3000", pagos.getJSONObject(pagos.length() - 1).getString("valor"));
        JSONObject luis = servidor("listar.informacioncliente.php?id=102", "InformacionPrestamo").getJSONObject(0);
        // The server's total paid rises by exactly the 3000 typed on the phone.
        assertEquals(pagadoAntes + 3000, luis.getDouble("totalpagado"), 0.001);
        JSONArray centro = servidor("Lista.rutaclientes.php?r=1&g=1", "ListarCobro");
        for (int i = 0; i < centro.length(); i++) {
            if (centro.getJSONObject(i).getString("id").equals("102")) {
                // 60000 is loan 102's total to collect. Its server saldo must be that amount less
                // everything paid: the earlier total plus the new 3000.
                assertEquals(60000 - pagadoAntes - 3000, centro.getJSONObject(i).getDouble("saldo"), 0.001);
            }
        }
    }

    @Test
    public void sincronizarUnPagoQueElServidorRechazaOSinRedMuestraError() throws Exception {
        BaseDatosPrestamos base = new BaseDatosPrestamos(app);
        // Loan id 999 makes the server refuse this payment, so the upload fails even with the
        // network working.
        base.insertarPagosCobro("999", "5000", "Total", "1");
        base.close();
        tocar(raiz(app), R.id.sincronizarcardId);
        View v = enMarco(app).getView();
        tocar(v, R.id.sincronizarPagos);
        esperar(() -> ShadowToast.shownToastCount() == 1);
        // On failure the button's own label shows the error, alongside the error dialog and a
        // toast.
        assertEquals("Se presento un error", texto(v, R.id.sincronizarPagos));
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "No se pudo sincronizar!");

        dialogo().dismiss();
        try (AutoCloseable red = sinRed()) {
            // Both taps happen with the network down. The wait lasts until the update button
            // reports its error.
            tocar(v, R.id.sincronizarGastos);
            tocar(v, R.id.sincronizarActualizarPrestamos);
            esperar(() -> "Se presento un error".equals(texto(v, R.id.sincronizarActualizarPrestamos)));
        }
        // No gastos were stored in this test, and the Gastos button still ends with the success
        // label while the network is down.
        assertEquals("Sincronizados correctamente", texto(v, R.id.sincronizarGastos));
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "No se pudo sincronizar!");
    }

    @Test
    public void resumenDeRutasMuestraCadaRutaYLosTotales() throws Exception {
        ((BottomNavigationView) app.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        View v = enMarco(app).getView();
        ListView lista = v.findViewById(R.id.homeListView2);
        // The route summary fills from the server, so the adapter appears only after the answer
        // arrives.
        esperar(() -> lista.getAdapter() != null);

        JSONArray rutas = servidor("listarapps.php", "Rutas");
        assertEquals(rutas.length(), lista.getAdapter().getCount());
        // The totals are summed from the server's own answer, so the check holds whatever routes
        // it has. For example, capitals of 1500000 and 800000 would show as "$ 2.300.000".
        long capital = 0, intereses = 0;
        for (int i = 0; i < rutas.length(); i++) {
            capital += rutas.getJSONObject(i).getLong("micapital");
            intereses += rutas.getJSONObject(i).getLong("mintereses");
        }
        assertEquals("$ " + puntos(capital), texto(v, R.id.capital));
        assertEquals("$ " + puntos(intereses), texto(v, R.id.intereses));
        assertEquals("$ " + puntos(capital + intereses), texto(v, R.id.totalcobrar));

        // The first row is built straight from the adapter, without laying out the ListView.
        View primera = lista.getAdapter().getView(0, null, lista);
        JSONObject centro = rutas.getJSONObject(0);
        assertEquals("Centro", texto(primera, R.id.listarNombreRuta));
        // Within a row only Capital is grouped with dots. The loan count and the intereses are
        // shown as the server's strings.
        assertEquals("Prestamos: " + centro.getString("miprestamos") + "  Capital: $ " + puntos(centro.getLong("micapital"))
                + "  Intereses: $ " + centro.getString("mintereses"), texto(primera, R.id.datosListarRuta));
    }

    @Test
    public void pagosDeUnPrestamoDelGestorMuestranSusAbonos() {
        listaDescargada("Ana Perez|Centro|1|101|5000|110000|100000|20000|120000|1");
        verRuta(app, R.id.gestorprestamoscardId, "Centro");
        RecyclerView prestamos = enMarco(app).getView().findViewById(R.id.listaprestamos_recyclerview_id);
        // Both the loan list and the payment list below come from the server, so each wait is for
        // its adapter.
        esperar(() -> prestamos.getAdapter() != null);
        tocar(fila(prestamos, R.id.clientePrestamo, "Ana Perez"), R.id.verPagosPrestamo);
        RecyclerView lista = enMarco(app).getView().findViewById(R.id.mlistapagos_recyclerview_id);
        esperar(() -> lista.getAdapter() != null);
        // Loan 101 has two abonos on the server, and the first row shows the loan id, the 5000
        // paid and the date.
        assertEquals(2, filas(lista));
        View primera = lista.getChildAt(0);
        assertEquals("101", texto(primera, R.id.clientelistaPagos));
        assertEquals("Abono: 5000", texto(primera, R.id.pagolistaPagos));
        assertEquals("Fecha: 2026-12-01", texto(primera, R.id.fechalistaPagos));
        tocar(primera, R.id.eliminarlistaPagos);
        // A payment row's delete button starts an activity carrying "101", the loan id shown in
        // that row, in "parametro".
        assertEquals("101", shadowOf(app).getNextStartedActivity().getStringExtra("parametro"));

        // A plain back press pops the payment list and returns the frame to the loan list.
        app.onBackPressed();
        assertTrue(enMarco(app) instanceof ListadoPrestamos);
    }
}
