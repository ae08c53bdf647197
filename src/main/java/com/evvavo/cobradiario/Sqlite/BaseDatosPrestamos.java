/*
 * Creates and opens the app's local SQLite file through SQLiteOpenHelper and writes rows into its
 * four tables. Android calls onCreate when the file is first created and onUpgrade when the file's
 * stored version is older than VERSION_ACTUAL. onOpen runs on every open to switch on foreign key
 * enforcement for writable connections. Each insert method gets the writable database from the
 * helper, copies its String arguments into ContentValues under the matching column names, and
 * inserts one row. Every column except the generated id is TEXT NOT NULL, so amounts and counts
 * are stored as text.
 */
package com.evvavo.cobradiario.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class BaseDatosPrestamos extends SQLiteOpenHelper {

    /**
     * Table names shared by the CREATE, DROP and insert statements, so a rename here changes all
     * of them together.
     */
    interface Tablas{
        String LISTA_COBRO = "listacobro";
        String PAGOS = "pagos";
        String GASTOS = "gastos";
        String PRESTAMOS = "prestamos";
    }

    /**
     * File name inside the app's private database directory; changing it makes the helper start a
     * new, empty database file.
     */
    private static final String NOMBRE_BASE_DATOS = "prestamos.db";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which here
     * rebuilds every table empty.
     */
    private static final int VERSION_ACTUAL = 2;

    private final Context contexto;

    /**
     * A null factory selects the default cursor factory. No database is opened until
     * getWritableDatabase or getReadableDatabase is first called.
     */
    public BaseDatosPrestamos(Context contexto) {
        super(contexto, NOMBRE_BASE_DATOS, null, VERSION_ACTUAL);
        this.contexto = contexto;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign key enforcement is only switched on for connections that can write.
        if(!db.isReadOnly()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                db.setForeignKeyConstraintsEnabled(true);
            }else{
                db.execSQL("PRAGMA foreign_keys=ON");
            }
        }

    }

    /**
     * Runs when the database file is first created, and again from onUpgrade after the tables are
     * dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // idlitas is an AUTOINCREMENT key, so SQLite assigns it and never reuses the id of a
        // deleted row. Every other column is NOT NULL, so an insert with a null value for any of
        // them fails.
        final String SQL_CREATE_TABLE_LISTACOBRO = "CREATE TABLE " + Tablas.LISTA_COBRO
                + " ("

                + "  idlitas "
                + "INTEGER PRIMARY KEY AUTOINCREMENT, "

                + "nombre TEXT NOT NULL, "
                + "ruta TEXT NOT NULL, "
                + "idruta TEXT NOT NULL, "
                + "id TEXT NOT NULL, "
                + "valorcuotas TEXT NOT NULL, "

                + "saldo TEXT NOT NULL, "
                + "capital TEXT NOT NULL, "

                + "intereses TEXT NOT NULL, "
                + "valorcobrar TEXT NOT NULL, "

                + "grupo TEXT NOT NULL,"

                + "UNIQUE (idlitas))";

        // Payment rows point to a loan only through the idprestamo text column; no foreign key is
        // declared.
        final String SQL_CREATE_TABLE_PAGOS = "CREATE TABLE " + Tablas.PAGOS
                + " ("

                + "  idpagos "
                + "INTEGER PRIMARY KEY AUTOINCREMENT, "

                + "idprestamo TEXT NOT NULL, "
                + "valor TEXT NOT NULL, "
                + "tipo TEXT NOT NULL, "
                + "grupo TEXT NOT NULL,"

                + "UNIQUE (idpagos))";

        final String SQL_CREATE_TABLE_GASTOS = "CREATE TABLE " + Tablas.GASTOS
                + " ("

                + "  idgasto "
                + "INTEGER PRIMARY KEY AUTOINCREMENT, "

                + "ruta TEXT NOT NULL, "
                + "gasto TEXT NOT NULL, "
                + "descripcion TEXT NOT NULL, "
                + "comentario TEXT NOT NULL, "
                + "grupo TEXT NOT NULL,"

                + "UNIQUE (idgasto))";

        // valorPrestar, ganancias, numeroCuotas, valorCuotas and valorCobrar have TEXT affinity,
        // so SQL comparisons or ordering on them follow text rules unless cast.
        final String SQL_CREATE_TABLE_PRESTAMOS = "CREATE TABLE " + Tablas.PRESTAMOS
                + " ("

                + "  idprestamo "
                + "INTEGER PRIMARY KEY AUTOINCREMENT, "

                + "codigoCliente TEXT NOT NULL, "
                + "nombreCliente TEXT NOT NULL, "
                + "rutas TEXT NOT NULL, "
                + "metododepago TEXT NOT NULL, "
                + "valorPrestar TEXT NOT NULL, "

                + "ganancias TEXT NOT NULL, "
                + "numeroCuotas TEXT NOT NULL, "
                + "valorCuotas TEXT NOT NULL, "
                + "valorCobrar TEXT NOT NULL, "
                + "grupo TEXT NOT NULL,"

                + "UNIQUE (idprestamo))";

        // No table here refers to another, so the creation order has no effect on the result.
        db.execSQL(SQL_CREATE_TABLE_LISTACOBRO);
        db.execSQL(SQL_CREATE_TABLE_PAGOS);
        db.execSQL(SQL_CREATE_TABLE_GASTOS);
        db.execSQL(SQL_CREATE_TABLE_PRESTAMOS);
    }

    /**
     * oldVersion and newVersion are not looked at. Every upgrade drops all four tables with their
     * rows and recreates them through onCreate, so going from version 1 to 2 leaves every table
     * empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tablas.LISTA_COBRO);
        db.execSQL("DROP TABLE IF EXISTS " + Tablas.PAGOS);
        db.execSQL("DROP TABLE IF EXISTS " + Tablas.GASTOS);
        db.execSQL("DROP TABLE IF EXISTS " + Tablas.PRESTAMOS);
        onCreate(db);
    }

    /**
     * Opens the writable database, creating or upgrading it if needed, and drops the returned
     * handle. The helper caches the connection for later getWritableDatabase calls.
     */
    public void abrir(){
        this.getWritableDatabase();
    }

    /**
     * Closes the helper's open database; a later insert reopens it through getWritableDatabase.
     */
    public void cerrar(){
        this.close();
    }

    /**
     * Adds one listacobro row from the ten values; SQLite fills idlitas.
     */
    public void insertarListaCobro(String nombre, String ruta, String idruta, String id, String valorcuotas,
                                   String saldo, String capital, String intereses, String valorcobrar, String grupo){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("nombre", nombre);
        values.put("ruta", ruta);
        values.put("idruta", idruta);
        values.put("id", id);
        values.put("valorcuotas", valorcuotas);
        values.put("saldo", saldo);
        values.put("capital", capital);
        values.put("intereses", intereses);
        values.put("valorcobrar", valorcobrar);
        values.put("grupo", grupo);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // on a null in a NOT NULL column. This method returns nothing.
        db.insert(Tablas.LISTA_COBRO, null, values);
    }

    /**
     * Adds one pagos row tied to a loan by the idprestamo text; nothing here checks that such a
     * loan exists.
     */
    public void insertarPagosCobro(String idprestamo, String valor, String tipo, String grupo){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("idprestamo", idprestamo);
        values.put("valor", valor);
        values.put("tipo", tipo);
        values.put("grupo", grupo);


        db.insert(Tablas.PAGOS, null, values);
    }

    /**
     * Adds one gastos row; all five values go in as text, including the gasto amount.
     */
    public void insertarGastos(String ruta, String gasto, String descripcion, String comentario, String grupo){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("ruta", ruta);
        values.put("gasto", gasto);
        values.put("descripcion", descripcion);
        values.put("comentario", comentario);
        values.put("grupo", grupo);

        db.insert(Tablas.GASTOS, null, values);
    }

    /**
     * Stores one prestamos row with every figure as text, exactly as passed; valorCobrar is not
     * derived here from valorPrestar or ganancias.
     */
    public void insertarPrestamo(String codigoCliente, String nombreCliente, String rutas, String metododepago,
                                 String valorPrestar, String ganancias, String numeroCuotas,
                                 String valorCuotas, String valorCobrar, String grupo){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("codigoCliente", codigoCliente);
        values.put("nombreCliente", nombreCliente);
        values.put("rutas", rutas);
        values.put("metododepago", metododepago);
        values.put("valorPrestar", valorPrestar);

        values.put("ganancias", ganancias);
        values.put("numeroCuotas", numeroCuotas);
        values.put("valorCuotas", valorCuotas);
        values.put("valorCobrar", valorCobrar);
        values.put("grupo", grupo);

        db.insert(Tablas.PRESTAMOS, null, values);
    }

    public void eliminarListaCobro(){

    }
}
