/*
 * Carries one row for ListaCobrosRecyclerAdapter, which shows NombreCliente, SaldoCliente and
 * CuotaCliente on a card. The adapter hands idCliente to IngresarPagos when the card's view
 * control is tapped. All four values are Strings with a getter and setter each.
 */
package com.evvavo.cobradiario.Model;

public class Listarcobros {

    private String NombreCliente;
    private String SaldoCliente;
    private String CuotaCliente;
    private String idCliente;

    /**
     * The fourth parameter is named idClient but fills idCliente; no argument is checked or
     * converted.
     */
    public Listarcobros(String nombreCliente, String saldoCliente, String cuotaCliente,String idClient) {
        NombreCliente = nombreCliente;
        SaldoCliente = saldoCliente;
        CuotaCliente = cuotaCliente;
        idCliente = idClient;
    }

    public String getNombreCliente() {
        return NombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        NombreCliente = nombreCliente;
    }

    public String getSaldoCliente() {
        return SaldoCliente;
    }

    public void setSaldoCliente(String saldoCliente) {
        SaldoCliente = saldoCliente;
    }

    public String getCuotaCliente() {
        return CuotaCliente;
    }

    public void setCuotaCliente(String cuotaCliente) {
        CuotaCliente = cuotaCliente;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }
}
