/*
 * Uploads locally stored records to a remote server, one form POST per row, from four buttons:
 * payments, expenses, new loans, and loan updates keyed by the loan ids found in payments. Each
 * button's handler reads its SQLite table through BaseDatosPrestamos, queues one request per row
 * on the shared Volley queue and records in pendientes how many answers it still expects. Every
 * response, every error callback and the end of each local read go through respuesta. That method
 * sets the button text and shows the success dialog only when the last answer arrives and every
 * one was "ok". On the first failure it shows a single error instead.
 */
package com.evvavo.cobradiario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evvavo.cobradiario.Sqlite.BaseDatosPrestamos;

import java.util.HashMap;
import java.util.Map;

public class Sincronizar extends Fragment {
    private RequestQueue mQueue;
    BaseDatosPrestamos helper;
    SweetAlertDialog pDialog, pError;
    Button sincronizarPagos, sincronizarGastos, sincronizarPrestamos, sincronizarActualizarPrestamos;
    String grupo, idprestamo, valor, actualizarid;
    int estado = 0;
    // Respuestas que faltan por boton; el boton y el dialogo dan el resultado cuando llega la ultima
    Map<Button, Integer> pendientes = new HashMap<>();
    /**
     * Application context, used for the Toasts shown from network callbacks.
     */
    Context contexto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sincronizar, container, false);
        sincronizarPagos = v.findViewById(R.id.sincronizarPagos);
        sincronizarGastos = v.findViewById(R.id.sincronizarGastos);
        sincronizarPrestamos = v.findViewById(R.id.sincronizarPrestamos);
        sincronizarActualizarPrestamos = v.findViewById(R.id.sincronizarActualizarPrestamos);
        // One queue per view, shared by all four kinds of upload.
        mQueue = Volley.newRequestQueue(getContext());
        helper = new BaseDatosPrestamos(getContext());
        contexto = getContext().getApplicationContext();

        sincronizarPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is replaced again by respuesta once the outcome is known.
                sincronizarPagos.setText("Sincronizando pagos....");
                versubirPagos();

            }
        });
        sincronizarActualizarPrestamos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sincronizarActualizarPrestamos.setText("Actualizando prestamos .....");
                actualizarPrestamos();
            }
        });
        sincronizarGastos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sincronizarGastos.setText("Sincronizando gastos .....");
                versubirGastos();
            }
        });
        sincronizarPrestamos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sincronizarPrestamos.setText("Subiendo prestamos .....");
                versubirPrestamos();

            }
        });
        return v;
    }

    public void versubirPagos() {
        // Reads every payment row and sends each one. No row is deleted or marked here, so
        // pressing the button again sends the same rows again.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                + "idprestamo" + ","
                + "valor" + ","
                + "grupo"
                + " FROM pagos ", null);

        // Expects one answer per row plus one for the end of this read, which the call after the
        // loop consumes. Example with 3 rows: the count starts at 4 and drops to 3 after the read.
        // It then drops to 2 and 1, and on the third ok answer faltan is 1, so success is shown.
        // With 0 rows, the read's own call finds 1 and reports success at once.
        pendientes.put(sincronizarPagos, cursor.getCount() + 1);
        while (cursor.moveToNext()) {
            // Volley may send queued requests in parallel, so answers can arrive in any order;
            // only the count matters.
            MiIngresoPago(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2));
        }
        // The column values were already copied into Strings, so the cursor and the database can
        // be closed before the requests run.
        cursor.close();
        db.close();
        // Volley delivers responses on the main thread, which this click handler occupies, so this
        // call always runs before any answer is counted.
        respuesta(sincronizarPagos, true);
    }

    public void actualizarPrestamos() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // There is no DISTINCT, so a loan with several payments gets one update request per
        // payment.
        Cursor cursor = db.rawQuery("SELECT "
                + "idprestamo"
                + " FROM pagos ", null);

        pendientes.put(sincronizarActualizarPrestamos, cursor.getCount() + 1);
        while (cursor.moveToNext()) {
            MiActualizarPrestamo(
                    cursor.getString(0));
        }
        cursor.close();
        db.close();
        respuesta(sincronizarActualizarPrestamos, true);
    }

    /**
     * Same flow as versubirPagos over the gastos table, passing the five columns in select order.
     */
    public void versubirGastos() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                + "ruta" + ","
                + "gasto" + ","
                + "descripcion" + ","
                + "comentario" + ","
                + "grupo"
                + " FROM gastos ", null);

        pendientes.put(sincronizarGastos, cursor.getCount() + 1);
        while (cursor.moveToNext()) {
            MicrearGasto(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)
            );
        }
        cursor.close();
        db.close();
        respuesta(sincronizarGastos, true);
    }

    /**
     * Same flow over the prestamos table; the ten columns are passed in select order to match
     * MicrearPrestamo's parameters.
     */
    public void versubirPrestamos() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                + "codigoCliente" + ","
                + "nombreCliente" + ","
                + "rutas" + ","
                + "metododepago" + ","
                + "valorPrestar" + ","
                + "ganancias" + ","
                + "numeroCuotas" + ","
                + "valorCuotas" + ","
                + "valorCobrar" + ","
                + "grupo"
                + " FROM prestamos ", null);

        pendientes.put(sincronizarPrestamos, cursor.getCount() + 1);
        while (cursor.moveToNext()) {
            MicrearPrestamo(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9)
            );
        }
        cursor.close();
        db.close();
        respuesta(sincronizarPrestamos, true);
    }

    /**
     * Cuenta una respuesta del envio del boton (y el fin de la lectura local): con la ultima, si todas
     * fueron "ok", dice que se sincronizo; con un error lo dice una vez.
     */
    public void respuesta(Button boton, boolean correcta) {
        // The button must already have an entry, set by its handler before any request is queued;
        // otherwise unboxing null throws.
        int faltan = pendientes.get(boton);
        // A count of zero means the outcome was already reported, so answers after an error are
        // ignored and the error dialog shows only once. When the fragment is not attached,
        // getContext would give null for the dialogs, so nothing is counted or shown.
        if (faltan <= 0 || !isAdded()) return;
        // A failure drops the count straight to zero instead of decrementing it.
        pendientes.put(boton, correcta ? faltan - 1 : 0);
        if (!correcta) {
            boton.setText("Se presento un error");
            Error();
        } else if (faltan == 1) {
            boton.setText("Sincronizados correctamente");
            Enviado();
        }
    }

    public void Error() {
        // The dialogs use the fragment's context, while the Toasts use contexto.
        pError = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("No se pudo sincronizar!");
        pError.show();
    }

    public void Enviado() {
        //Mensajes para el usuario sobre el estado de carga
        pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Sincronizados correctamente!");
        pDialog.show();
    }

    /**
     * Sends one payment row. Only a body exactly equal to "ok" counts as success. Any other text,
     * including "ok" with trailing whitespace, and any Volley error count as failure and end the
     * batch.
     */
    public void MiIngresoPago(String idprestamo, String valor, String grupo) {

        this.grupo = grupo;
        this.idprestamo = idprestamo;
        this.valor = valor;
        String dir = "https://api.cobros.example/appmovil/guardar.pagos.php";

//Creamos un objeto de tipo StringRequest el cual recibira los siguientes parametros
        StringRequest obj = new StringRequest(Request.Method.POST, dir,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response); //imprimira en consola el valor de vuelta

                        if (response.equals("ok")) {
                            Toast.makeText(contexto, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else Toast.makeText(contexto, "Se presento un error2", Toast.LENGTH_SHORT).show();
                        respuesta(sincronizarPagos, response.equals("ok"));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        respuesta(sincronizarPagos, false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when building the POST body and sends the entries as form
                // fields. The names here are the method parameters, which shadow the same-named
                // fields, so each queued request carries its own row.
                Map<String, String> params = new HashMap<>();

                params.put("id", idprestamo);
                params.put("valor", valor);
                params.put("grupo", grupo);


                return params;
            }
        };

        mQueue.add(obj);

    }

    /**
     * Asks the server to update one loan by its id, with the same "ok" rule as MiIngresoPago.
     */
    public void MiActualizarPrestamo(String actualizarid) {
        this.actualizarid = actualizarid;
        String dir = "https://api.cobros.example/appmovil/actualizar.prestamo.php";
//Creamos un objeto de tipo StringRequest el cual recibira los siguientes parametros
        final StringRequest obj = new StringRequest(Request.Method.POST, dir,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response); //imprimira en consola el valor de vuelta

                        if (response.equals("ok")) {
                            Toast.makeText(contexto, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(contexto, "Se presento un error", Toast.LENGTH_SHORT).show();
                        respuesta(sincronizarActualizarPrestamos, response.equals("ok"));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        respuesta(sincronizarActualizarPrestamos, false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // actualizarid here is the parameter, not the field, so each request keeps its own
                // id.
                params.put("id", actualizarid);
                return params;
            }
        };

        mQueue.add(obj);

    }

    /**
     * Sends one expense and maps local column names to the server's field names: gasto to
     * valorGastado, descripcion to tipoGasto, comentario to comentarioGasto and ruta to idruta.
     */
    public void MicrearGasto(
            String ruta,
            String gasto,
            String descripcion,
            String comentario,
            String grupo
    ) {
        String dir = "https://api.cobros.example/appmovil/guardar.gastos.php";
//Creamos un objeto de tipo StringRequest el cual recibira los siguientes parametros
        final StringRequest obj = new StringRequest(Request.Method.POST, dir,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response); //imprimira en consola el valor de vuelta

                        if (response.equals("ok")) {
                            Toast.makeText(contexto, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(contexto, "Se presento un error", Toast.LENGTH_SHORT).show();
                        respuesta(sincronizarGastos, response.equals("ok"));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        respuesta(sincronizarGastos, false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("valorGastado", gasto);
                params.put("tipoGasto", descripcion);
                params.put("comentarioGasto", comentario);
                params.put("idruta", ruta);
                params.put("grupo", grupo);
                return params;
            }
        };

        mQueue.add(obj);

    }

    /**
     * Sends one loan, with the ten columns under the same names they have locally.
     */
    public void MicrearPrestamo(
            String codigoCliente,
            String nombreCliente,
            String rutas,
            String metododepago,
            String valorPrestar,
            String ganancias,
            String numeroCuotas,
            String valorCuotas,
            String valorCobrar,
            String grupo) {
        String dir = "https://api.cobros.example/appmovil/guardar.prestamo.php";
//Creamos un objeto de tipo StringRequest el cual recibira los siguientes parametros
        final StringRequest obj = new StringRequest(Request.Method.POST, dir,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response); //imprimira en consola el valor de vuelta

                        if (response.equals("ok")) {
                            Toast.makeText(contexto, "Se guardo", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(contexto, "Se presento un error", Toast.LENGTH_SHORT).show();
                        respuesta(sincronizarPrestamos, response.equals("ok"));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", String.valueOf(error));
                        respuesta(sincronizarPrestamos, false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("codigoCliente", codigoCliente);
                params.put("nombreCliente", nombreCliente);
                params.put("rutas", rutas);
                params.put("metododepago", metododepago);
                params.put("valorPrestar", valorPrestar);
                params.put("ganancias", ganancias);
                params.put("numeroCuotas", numeroCuotas);
                params.put("valorCuotas", valorCuotas);
                params.put("valorCobrar", valorCobrar);
                params.put("grupo", grupo);
                return params;
            }
        };

        mQueue.add(obj);

    }

}
