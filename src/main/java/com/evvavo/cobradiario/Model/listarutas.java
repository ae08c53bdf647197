/*
 * Plain holder of four String values, Nombre, Idruta, Accion and Grupo, filled by the constructor
 * and each reachable through its own getter and setter.
 */
package com.evvavo.cobradiario.Model;

public class listarutas {

    private String Nombre;
    private String Idruta;
    private String Accion;
    private String Grupo;

    /**
     * Argument order matches field order, and nothing is validated or converted.
     */
    public listarutas(String nombre, String idruta, String accion, String grupo) {
        Nombre = nombre;
        Idruta = idruta;
        Accion = accion;
        Grupo = grupo;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getIdruta() {
        return Idruta;
    }

    public void setIdruta(String idruta) {
        Idruta = idruta;
    }

    public String getAccion() {
        return Accion;
    }

    public void setAccion(String accion) {
        Accion = accion;
    }

    public String getGrupo() {
        return Grupo;
    }

    public void setGrupo(String grupo) {
        Grupo = grupo;
    }
}
