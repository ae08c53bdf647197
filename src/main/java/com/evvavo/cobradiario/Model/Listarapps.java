/*
 * Plain holder of four String values, Nombre, miprestamos, Capital and miganancias. The
 * constructor sets all four together, and each can then be read or replaced on its own through its
 * getter and setter.
 */
package com.evvavo.cobradiario.Model;

public class Listarapps {

    private String Nombre;
    private String miprestamos;
    private String Capital;
    private String miganancias;

    /**
     * Stores the arguments as passed, with no parsing or null checks, so numeric figures stay in
     * whatever text form the caller gave them.
     */
    public Listarapps(String nombre, String miprestamos, String capital, String miganancias) {
        Nombre = nombre;
        this.miprestamos = miprestamos;
        Capital = capital;
        this.miganancias = miganancias;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getMiprestamos() {
        return miprestamos;
    }

    public void setMiprestamos(String miprestamos) {
        this.miprestamos = miprestamos;
    }

    public String getCapital() {
        return Capital;
    }

    public void setCapital(String capital) {
        Capital = capital;
    }

    public String getMiganancias() {
        return miganancias;
    }

    public void setMiganancias(String miganancias) {
        this.miganancias = miganancias;
    }
}
