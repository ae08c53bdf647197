/*
 * Drives the screens that read and write the local SQLite tables, with no server involved. Before
 * each test, three downloaded collection rows are stored: two clients on route Centro (idruta 1)
 * and one on Norte (idruta 2), all in group 1. Then the app is opened. Each test taps through the
 * menu, ListarRutas and the action screen, and then compares what is shown with what filasDe reads
 * back from the tables. The error cases check both the error dialog and that nothing was written.
 */
package com.evvavo.cobradiario;

import static com.evvavo.cobradiario.Pantallas.abrirApp;
import static com.evvavo.cobradiario.Pantallas.atras;
import static com.evvavo.cobradiario.Pantallas.comprobarDialogo;
import static com.evvavo.cobradiario.Pantallas.dialogo;
import static com.evvavo.cobradiario.Pantallas.enMarco;
import static com.evvavo.cobradiario.Pantallas.esperar;
import static com.evvavo.cobradiario.Pantallas.escribir;
import static com.evvavo.cobradiario.Pantallas.fila;
import static com.evvavo.cobradiario.Pantallas.filas;
import static com.evvavo.cobradiario.Pantallas.filasDe;
import static com.evvavo.cobradiario.Pantallas.gastoGuardado;
import static com.evvavo.cobradiario.Pantallas.hilosDeVolley;
import static com.evvavo.cobradiario.Pantallas.prestamoCalculado;
import static com.evvavo.cobradiario.Pantallas.raiz;
import static com.evvavo.cobradiario.Pantallas.siguiente;
import static com.evvavo.cobradiario.Pantallas.texto;
import static com.evvavo.cobradiario.Pantallas.tocar;
import static com.evvavo.cobradiario.Pantallas.verRuta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import cn.pedant.SweetAlert.SweetAlertDialog;

/** Jobs 4, 5, 7, 10 and 13: the screens that work on the local database. */
@RunWith(RobolectricTestRunner.class)
public class TrabajosLocalesTest {

    private PrestamosCobradiario app;

    /**
     * Runs before abrirApp, so the route and client lists find these rows when the screens first
     * load.
     */
    @Before
    public void listaDescargada() {
        Pantallas.listaDescargada("Ana Perez|Centro|1|101|5000|110000|100000|20000|120000|1",
                "Luis Gomez|Centro|1|102|3000|60000|50000|10000|60000|1",
                "Rosa Diaz|Norte|2|103|8000|232000|200000|40000|240000|1");
        app = abrirApp();
    }

    @Test
    public void listarRutasMuestraUnaFilaPorRutaYVerAbreLaPantallaDeLaAccion() {
        // The Volley network thread count is taken before any screen opens, so it can be compared
        // with the count after leaving.
        long hilos = hilosDeVolley();
        tocar(raiz(app), R.id.rutascardId);
        View lista = enMarco(app).getView();
        // Three downloaded rows name only two routes, Centro and Norte. ListarRutas shows one row
        // per distinct route, not per client.
        assertEquals(2, filas((RecyclerView) lista.findViewById(R.id.rutas_recyclerview_id)));
        tocar(lista, R.id.CrearNuevaRuta);
        assertEquals(CrearRutas.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.getSupportFragmentManager().popBackStackImmediate();

        // Cards and activity classes match by index. Tapping "ver" on Norte must start the
        // matching activity.
        int[] tarjetas = {R.id.crearprestamoscardId, R.id.rutascardId, R.id.creargastocardId,
                R.id.ingresarRetirocardId, R.id.registrarCapitalcardId};
        Class<?>[] pantallas = {CrearPrestamo.class, CrearRutas.class, CrearGasto.class, CrearRetiro.class,
                RegistrarCapital.class};
        for (int i = 0; i < tarjetas.length; i++) {
            verRuta(app, tarjetas[i], "Norte");
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
            // Norte's idruta in the downloaded rows is "2", and each of these screens receives it
            // in the "parametro" extra.
            assertEquals("2", intent.getStringExtra("parametro"));
            app.getSupportFragmentManager().popBackStackImmediate();
        }
        verRuta(app, R.id.crearprestamoscardId, "Centro");
        // The loan screen also receives the route's group, "1" in the Centro rows, in the "grupo"
        // extra.
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("grupo"));
        app.getSupportFragmentManager().popBackStackImmediate();

        verRuta(app, R.id.ingresarPagoscardId, "Norte");
        Fragment cobros = enMarco(app);
        assertTrue(cobros instanceof ListaCobros);
        // ListaCobros is a fragment, not an activity, so the route id arrives as the "idruta"
        // argument.
        assertEquals("2", cobros.getArguments().getString("idruta"));
        // ListaCobros sits on top of ListarRutas in the back stack. One pop lands back on the
        // route list, and a second pop reaches the menu.
        app.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(enMarco(app) instanceof ListarRutas);
        app.getSupportFragmentManager().popBackStackImmediate();
        verRuta(app, R.id.gestorprestamoscardId, "Norte");
        assertTrue(enMarco(app) instanceof ListadoPrestamos);

        // Leaving both screens must stop any request queue they started. The wait passes only when
        // the Volley thread count falls back to its starting value.
        atras(app);
        atras(app);
        esperar(() -> hilosDeVolley() == hilos);
    }

    @Test
    public void crearPrestamoCalculaYGuardaEnLaTablaPrestamos() {
        View v = prestamoCalculado(app, "Norte", "C09", "Marta Gil");
        // 100000 at 20% gives 20000 of ganancias and 120000 to collect. Split into 24 cuotas, that
        // is 5000 per cuota, and all three figures are shown as doubles.
        assertEquals("5000.0", texto(v, R.id.valorCuotasCliente));
        assertEquals("20000.0", texto(v, R.id.gananciasPrestamoCliente));
        assertEquals("120000.0", texto(v, R.id.totalCobrarCliente));

        tocar(v, R.id.guardarPrestamoCliente);
        comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Datos guardados correctamente!");
        // The row keeps the typed loan as "100000", while the calculated values keep their ".0".
        // The route is saved as Norte's id 2, the group as "1", and the payment method as
        // "diario".
        assertEquals("[C09|Marta Gil|2|diario|100000|20000.0|24|5000.0|120000.0|1]",
                filasDe("SELECT codigoCliente,nombreCliente,rutas,metododepago,valorPrestar,ganancias,numeroCuotas,"
                        + "valorCuotas,valorCobrar,grupo FROM prestamos").toString());
        // After a successful save, the calculated fields return to "$ 0".
        assertEquals("$ 0", texto(v, R.id.valorCuotasCliente));
    }

    @Test
    public void crearPrestamoSinDatosSinCalcularOConCeroCuotasMuestraErrorYNoGuarda() {
        verRuta(app, R.id.crearprestamoscardId, "Norte");
        View v = raiz(siguiente(app, CrearPrestamo.class));
        // The interest field is left empty, so calculating is refused and the total stays at "$
        // 0".
        escribir(v, R.id.prestamoCliente, "100000");
        escribir(v, R.id.cuotasCliente, "24");
        tocar(v, R.id.calcularPrestamoCliente);
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
        assertEquals("$ 0", texto(v, R.id.totalCobrarCliente));

        dialogo().dismiss();
        // Saving with nothing calculated is refused with the same message.
        tocar(v, R.id.guardarPrestamoCliente);
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");

        dialogo().dismiss();
        escribir(v, R.id.interesesCliente, "20");
        // Zero cuotas is refused like a missing field, and the cuota field keeps "$ 0".
        escribir(v, R.id.cuotasCliente, "0");
        tocar(v, R.id.calcularPrestamoCliente);
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
        assertEquals("$ 0", texto(v, R.id.valorCuotasCliente));

        dialogo().dismiss();
        escribir(v, R.id.cuotasCliente, "24");
        tocar(v, R.id.calcularPrestamoCliente);
        // Changing the amount after calculating leaves the figures computed for 100000. Saving is
        // then refused, and the prestamos table stays empty.
        escribir(v, R.id.prestamoCliente, "200000");
        tocar(v, R.id.guardarPrestamoCliente);
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
        assertEquals(0, filasDe("SELECT * FROM prestamos").size());
    }

    @Test
    public void crearGastoGuardaLoEscritoEnLaTablaGastos() {
        gastoGuardado(app, "Centro", "15000", "gasolina", "moto");
        comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Datos guardados correctamente!");
        // The gasto is stored under Centro's idruta "1" and group "1", with its three typed fields
        // stored as typed.
        assertEquals("[1|15000|gasolina|moto|1]",
                filasDe("SELECT ruta,gasto,descripcion,comentario,grupo FROM gastos").toString());
    }

    @Test
    public void crearGastoConUnCampoVacioMuestraErrorYNoGuarda() {
        // One empty field, here the tipo, is enough to refuse the save.
        gastoGuardado(app, "Centro", "15000", "", "moto");
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
        assertEquals(0, filasDe("SELECT * FROM gastos").size());
    }

    @Test
    public void cobrosListaLosClientesBuscaYGuardaElPago() {
        verRuta(app, R.id.ingresarPagoscardId, "Centro");
        View lista = enMarco(app).getView();
        RecyclerView clientes = lista.findViewById(R.id.listacobro_recyclerview_id);
        // Only the two Centro clients are listed. Rosa Diaz, on Norte, is left out.
        assertEquals(2, filas(clientes));
        View ana = fila(clientes, R.id.clienteListarCobro, "Ana Perez");
        assertEquals("Saldo: 110000", texto(ana, R.id.saldoListarCobro));
        assertEquals("Cuota: 5000", texto(ana, R.id.cuotaListarCobro));

        // The search field takes the loan id, the fourth column of the downloaded rows, not a
        // client name.
        escribir(lista, R.id.valorbuscar, "102");
        tocar(lista, R.id.Buscar);
        clientes = lista.findViewById(R.id.listacobro_recyclerview_id);
        assertEquals(1, filas(clientes));
        assertEquals("Luis Gomez", texto(clientes.getChildAt(0), R.id.clienteListarCobro));
        escribir(lista, R.id.valorbuscar, "999");
        tocar(lista, R.id.Buscar);
        // An unknown id leaves the list empty and reports it in a toast.
        assertEquals(0, filas(clientes));
        assertEquals("Codigo prestamo no existe", ShadowToast.getTextOfLatestToast());

        escribir(lista, R.id.valorbuscar, "101");
        tocar(lista, R.id.Buscar);
        tocar(fila(clientes, R.id.clienteListarCobro, "Ana Perez"), R.id.verListarCobro);
        View pagos = raiz(siguiente(app, IngresarPagos.class));
        assertEquals("5000", texto(pagos, R.id.valorCuotasClientePago));
        assertEquals("120000", texto(pagos, R.id.valorCobrarClientePago));
        // These values agree with the downloaded row: 120000 to collect minus a saldo of 110000
        // gives 10000.0 collected, which is 2.0 cuotas of 5000.
        assertEquals("10000.0", texto(pagos, R.id.totalCobradoClientePago));
        assertEquals("110000", texto(pagos, R.id.saldoPrestamoClientePago));
        assertEquals("2.0", texto(pagos, R.id.cuotasCobradasClientePago));

        tocar(pagos, R.id.guardarCuotaClientePago);
        // Saving with no amount typed is refused, and no payment is stored.
        comprobarDialogo(SweetAlertDialog.ERROR_TYPE, "Ingrese todos los datos correctamente!");
        assertEquals(0, filasDe("SELECT * FROM pagos").size());
        escribir(pagos, R.id.ingresarcuotasClientePago, "5000");
        tocar(pagos, R.id.guardarCuotaClientePago);
        comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Datos guardados correctamente!");
        // The payment is stored against loan id 101 with type "Total" and group "1".
        assertEquals("[101|5000|Total|1]", filasDe("SELECT idprestamo,valor,tipo,grupo FROM pagos").toString());
    }

    @Test
    public void eliminarVaciaCadaTabla() {
        // Fills the three tables that the setup method does not fill. listacobro already has its
        // three rows.
        BaseDatosPrestamos base = new BaseDatosPrestamos(RuntimeEnvironment.getApplication());
        base.insertarPagosCobro("101", "5000", "Total", "1");
        base.insertarGastos("1", "15000", "gasolina", "moto", "1");
        base.insertarPrestamo("C09", "Marta Gil", "2", "diario", "100000", "20000.0", "24", "5000.0", "120000.0", "1");
        base.close();
        tocar(raiz(app), R.id.eliminarcardId);
        View v = enMarco(app).getView();
        int[] botones = {R.id.eliminarPagos, R.id.eliminarlistacobro, R.id.eliminarPrestamos, R.id.eliminarGastos};
        String[] tablas = {"pagos", "listacobro", "prestamos", "gastos"};
        for (int i = 0; i < botones.length; i++) {
            // The table is first checked to be non-empty, so the zero count after the tap proves a
            // delete. Buttons and table names match by index.
            assertTrue(tablas[i], filasDe("SELECT * FROM " + tablas[i]).size() > 0);
            tocar(v, botones[i]);
            assertEquals(tablas[i], 0, filasDe("SELECT * FROM " + tablas[i]).size());
            comprobarDialogo(SweetAlertDialog.SUCCESS_TYPE, "Datos eliminados correctamente!");
            dialogo().dismiss();
        }
    }
}
