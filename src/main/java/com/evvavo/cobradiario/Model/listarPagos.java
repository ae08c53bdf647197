/*
 * Holds one row for ListarPagosRecyclerAdapter as four Strings: Nombrecliente, Valorpago,
 * Fechapago and Idpago, each with a getter and setter.
 */
package com.evvavo.cobradiario.Model;

public class listarPagos {

    private String Nombrecliente;
    private String Valorpago;
    private String Fechapago;
    private String Idpago;

    /**
     * Values are kept verbatim; Fechapago is plain text, so any date format or ordering depends on
     * whoever builds the object.
     */
    public listarPagos(String nombrecliente, String valorpago, String fechapago, String idpago) {
        Nombrecliente = nombrecliente;
        Valorpago = valorpago;
        Fechapago = fechapago;
        Idpago = idpago;
    }

    public String getNombrecliente() {
        return Nombrecliente;
    }

    public void setNombrecliente(String nombrecliente) {
        Nombrecliente = nombrecliente;
    }

    public String getValorpago() {
        return Valorpago;
    }

    public void setValorpago(String valorpago) {
        Valorpago = valorpago;
    }

    public String getFechapago() {
        return Fechapago;
    }

    public void setFechapago(String fechapago) {
        Fechapago = fechapago;
    }

    public String getIdpago() {
        return Idpago;
    }

    public void setIdpago(String idpago) {
        Idpago = idpago;
    }
}
