/*
 * Creates a daily-payment loan in two steps. The calculate button parses the loan amount, interest
 * percent and number of cuotas. It writes the interest, total and per-cuota value into three
 * labels and records in calculado which inputs produced them. The save button accepts only when
 * the labels hold a calculation made from the amounts typed now. crearPrestamo then inserts the
 * inputs and labels through BaseDatosPrestamos, and Enviado resets every field and label.
 * MicrearPrestamo sends the same values as a Volley form POST, using the queue created at the end
 * of onCreate.
 */
package com.evvavo.cobradiario;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class CrearPrestamo extends AppCompatActivity {
    Button calcularPrestamoCliente;
    Button guardarPrestamoCliente;
    EditText codigoCliente;
    EditText nombreCliente;
    EditText prestamoCliente;
    EditText cuotasCliente;
    EditText interesesCliente;
    TextView valorCuotasCliente;
    TextView gananciasPrestamoCliente;
    TextView totalCobrarCliente;
    String prestamo;
    String cuotas;
    String intereses;
    /**
     * Route id and group from the launching intent, stored with each loan that crearPrestamo
     * inserts.
     */
    String idruta;
    String grupo;
    BaseDatosPrestamos helper;
    SweetAlertDialog pDialog;
    SweetAlertDialog pError;
    // Prestamo, intereses y cuotas escritos en el ultimo calculo
    String calculado;

    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_prestamo);
        // getExtras() returns null when the intent has no extras, and this line then throws before
        // any view is wired.
        idruta= getIntent().getExtras().getString("parametro");
        grupo= getIntent().getExtras().getString("grupo");
        codigoCliente = findViewById(R.id.codigoCliente);
        nombreCliente = findViewById(R.id.nombreCliente);
        prestamoCliente = findViewById(R.id.prestamoCliente);
        cuotasCliente = findViewById(R.id.cuotasCliente);
        interesesCliente = findViewById(R.id.interesesCliente);
        valorCuotasCliente = findViewById(R.id.valorCuotasCliente);
        gananciasPrestamoCliente = findViewById(R.id.gananciasPrestamoCliente);
        totalCobrarCliente = findViewById(R.id.totalCobrarCliente);
        calcularPrestamoCliente = findViewById(R.id.calcularPrestamoCliente);
        guardarPrestamoCliente = findViewById(R.id.guardarPrestamoCliente);
        helper = new BaseDatosPrestamos(this);

        calcularPrestamoCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three strings serve only the emptiness check; calcularPrestamo reads the
                // EditTexts again when it parses.
                prestamo = prestamoCliente.getText().toString();
                intereses = interesesCliente.getText().toString();
                cuotas = cuotasCliente.getText().toString();
                // Empty inputs are caught here; text that does not parse as a number is caught
                // later by the exception handler in calcularPrestamo.
                if(prestamo.equals("")||intereses.equals("")||cuotas.equals("")){
                    Error();
                }else{
                    calcularPrestamo();
                }
            }
        });
        guardarPrestamoCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is blocked while the cuota label still reads "$ 0", its value after
                // Enviado, or when the amounts typed are not those of the last calculation;
                // calcularPrestamo writes plain numbers without "$ ", so a computed zero still passes.
                cuotas = valorCuotasCliente.getText().toString();
                // Example: a calculation with 100000, 20 and 24 stores "100000|20|24". Changing
                // cuotas to 30 makes montosEscritos return "100000|20|30", which no longer
                // matches, so saving shows the error until calculate is pressed again. Before any
                // calculation calculado is null and equals fails.
                if(cuotas.equals("$ 0") || !montosEscritos().equals(calculado)){
                    Error();
                }else{
                    crearPrestamo();
                }
            }
        });
        // The queue is created after the listeners are set, but a click cannot be handled before
        // onCreate returns, so it exists by then.
        queue = Volley.newRequestQueue(this);
    }
    /**
     * Shared by both buttons: empty inputs, unparsable numbers, zero cuotas and a loan not
     * calculated with the amounts typed all show this same dialog.
     */
    public void Error(){
        pError = new SweetAlertDialog(CrearPrestamo.this, SweetAlertDialog.ERROR_TYPE);
        pError.setTitleText("Error!");
        pError.setContentText("Ingrese todos los datos correctamente!");
        pError.show();
    }
    public void Enviado(){
        pDialog = new SweetAlertDialog(CrearPrestamo.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Felicidades!");
        pDialog.setContentText("Datos guardados correctamente!");
        pDialog.show();
        // Resetting the labels to "$ 0" puts the form back in its not-calculated state, which the
        // save check relies on.
        valorCuotasCliente.setText("$ 0");
        gananciasPrestamoCliente.setText("$ 0");
        totalCobrarCliente.setText("$ 0");
        prestamoCliente.setText("");
        interesesCliente.setText("");
        cuotasCliente.setText("");
        codigoCliente.setText("");
        nombreCliente.setText("");
    }
    public void calcularPrestamo(){
        try {
            // The variable named intereses first holds the loan amount and becomes the interest on
            // the next line. Example: 100000 at 20 gives 100000*20/100 = 20000.0, a total of
            // 120000.0, and over 24 cuotas a cuota of 5000.0.
            Double intereses = Double.parseDouble(prestamoCliente.getText().toString());
            intereses = intereses*Double.parseDouble(interesesCliente.getText().toString())/100;
            Double totalprestar = Double.parseDouble(prestamoCliente.getText().toString());
            totalprestar += intereses;
            // Zero cuotas gives Infinity (or NaN when the total is also zero) rather than an
            // exception, so it is checked here and shows the error dialog.
            Double valorcuota = totalprestar/Double.parseDouble(cuotasCliente.getText().toString());
            if (valorcuota.isInfinite() || valorcuota.isNaN()) {
                Error();
                return;
            }
            // Values are written as raw Double strings, e.g. "5000.0" or "4166.666666666667", and
            // crearPrestamo stores these labels exactly as shown.
            valorCuotasCliente.setText(""+valorcuota);
            gananciasPrestamoCliente.setText(""+intereses);
            totalCobrarCliente.setText(""+totalprestar);
            // calculado is set only after all three labels are written. A parse error or zero
            // cuotas therefore leaves both the previous labels and the previous calculado
            // unchanged.
            calculado = montosEscritos();
        }catch(Exception e){
            // Catches a NumberFormatException from any of the three parseDouble calls. Those calls
            // accept only a dot as the decimal separator, whatever the device locale.
            Error();
        }
    }
    /** Prestamo, intereses y cuotas como estan escritos ahora. */
    String montosEscritos(){
        // Each Editable is concatenated through its toString, giving the literal field text. The
        // "|" separator keeps inputs such as "1","23" apart from "12","3".
        return prestamoCliente.getText() + "|" + interesesCliente.getText() + "|" + cuotasCliente.getText();
    }
    /**
     * The label values are saved from the last calculation, which the save button checks was made
     * with the amounts typed now.
     */
    public void crearPrestamo(){
        // One open, insert and close per save, so the database is not held between clicks.
        helper.abrir();
        // Argument order matters: code, name, route, the fixed payment method "diario", loan
        // amount, interest label, cuota count, cuota label, total label, then group.
        helper.insertarPrestamo(codigoCliente.getText().toString(), nombreCliente.getText().toString(), idruta, "diario",
                prestamoCliente.getText().toString(), gananciasPrestamoCliente.getText().toString(),
                cuotasCliente.getText().toString(), valorCuotasCliente.getText().toString(), totalCobrarCliente.getText().toString(),
                grupo);
        helper.close();
        // Enviado sets the cuota label back to "$ 0", so the same loan cannot be saved twice
        // without another calculation.
        Enviado();

    }

    public void MicrearPrestamo(){


        String url = "https://servidor.cobros.example/appmovil/guardar.prestamo.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        // Only an exact "ok" body counts as success; anything else shows the error
                        // toast.
                        if(response.equals("ok")){
                            Toast.makeText(CrearPrestamo.this, "Se guardo", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CrearPrestamo.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection failures and HTTP error statuses are logged here and shown
                        // with the same error toast.
                        Log.d("Response", String.valueOf(error));
                        Toast.makeText(CrearPrestamo.this, "Se presento un error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it encodes the body, so the fields and labels are
                // read at send time.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("codigoCliente", codigoCliente.getText().toString());
                params.put("nombreCliente", nombreCliente.getText().toString());
                // The route id goes under the key "rutas", and the group is sent as the fixed "1"
                // rather than the grupo extra.
                params.put("rutas", idruta);
                params.put("metododepago", "diario");
                params.put("valorPrestar", prestamoCliente.getText().toString());
                params.put("ganancias", gananciasPrestamoCliente.getText().toString());
                params.put("numeroCuotas", cuotasCliente.getText().toString());
                params.put("valorCuotas", valorCuotasCliente.getText().toString());
                params.put("valorCobrar", totalCobrarCliente.getText().toString());
                params.put("grupo", "1");

                return params;
            }


        };


        // Queuing sends the request on Volley's threads; both listeners run back on the main
        // thread.
        queue.add(postRequest);
    }
}
