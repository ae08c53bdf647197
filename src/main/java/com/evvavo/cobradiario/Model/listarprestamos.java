/*
 * Holds one row for ListaPrestamosRecyclerAdapter as five Strings, each with a getter and setter.
 * The adapter shows the first four and uses Idprestamos as the key it hands to GestorPrestamos and
 * ListadoPagos.
 */
package com.evvavo.cobradiario.Model;

public class listarprestamos {

    private String Cliente;
    private String Prestamo;
    private String Intereses;
    private String TotalCobrar;
    private String Idprestamos;

    /**
     * TotalCobrar is stored as given and is not computed from Prestamo and Intereses, so callers
     * must keep the three figures consistent themselves.
     */
    public listarprestamos(String cliente, String prestamo, String intereses, String totalCobrar,String idprestamos) {
        Cliente = cliente;
        Prestamo = prestamo;
        Intereses = intereses;
        TotalCobrar = totalCobrar;
        Idprestamos = idprestamos;
    }

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public String getPrestamo() {
        return Prestamo;
    }

    public void setPrestamo(String prestamo) {
        Prestamo = prestamo;
    }

    public String getIntereses() {
        return Intereses;
    }

    public void setIntereses(String intereses) {
        Intereses = intereses;
    }

    public String getTotalCobrar() {
        return TotalCobrar;
    }

    public void setTotalCobrar(String totalCobrar) {
        TotalCobrar = totalCobrar;
    }

    public String getIdprestamos() {
        return Idprestamos;
    }

    public void setIdprestamos(String idprestamos) {
        Idprestamos = idprestamos;
    }
}
