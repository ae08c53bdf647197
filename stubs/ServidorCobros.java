/*
 * Stand-in for the app's PHP back end (the scripts under /appmovil/ on api.cobros.example,
 * app.cobros.example, servidor-cobros.example and servidor.cobros.example), which cannot be had
 * here. Plain JDK (com.sun.net.httpserver): https on port 443 only, whatever the Host header.
 * State is held in memory, loaded at start from the seed file, and every answer is computed from
 * it. One line is printed per POST that is stored.
 *
 * Run: java stubs/ServidorCobros.java [seed file] [keystore] [keystore password]
 * (defaults: stubs/semilla.txt, stubs/tls/servidor.jks, changeit; stubs/con-servidor.sh makes the
 * keystore).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorCobros {

    static class Cobrador { String id, usuario, clave; }

    static class Ruta { String id, codigo, nombre, idcobrador, grupo; }

    static class Prestamo {
        String id, codigoCliente, nombre, idruta, metododepago, grupo;
        double capital, intereses, cuotas, valorcuotas, valorcobrar, totalpagado, saldo;
    }

    static class Pago { String idprestamo, fecha, grupo; double valor; }

    /** A gasto, a retiro or a capital entry of a route. */
    static class Movimiento { String clase, tipo, comentario, idruta, grupo; double valor; }

    static final Map<String, Cobrador> cobradores = new LinkedHashMap<>();
    static final Map<String, Ruta> rutas = new LinkedHashMap<>();
    static final Map<String, Prestamo> prestamos = new LinkedHashMap<>();
    static final List<Pago> pagos = new ArrayList<>();
    static final List<Movimiento> movimientos = new ArrayList<>();
    static int siguienteId = 1;

    public static void main(String[] args) throws Exception {
        cargarSemilla(args.length > 0 ? args[0] : "stubs/semilla.txt");
        String almacen = args.length > 1 ? args[1] : "stubs/tls/servidor.jks";
        char[] clave = (args.length > 2 ? args[2] : "changeit").toCharArray();

        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(almacen)) {
            ks.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/appmovil/", ServidorCobros::atender);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("ServidorCobros listo en https://127.0.0.1:443 ("
                + cobradores.size() + " cobradores, " + rutas.size() + " rutas, " + prestamos.size() + " prestamos)");
    }

    /** Seed lines: kind|field|field...; blank lines and lines starting with # are skipped. */
    static void cargarSemilla(String archivo) throws IOException {
        for (String linea : Files.readAllLines(Paths.get(archivo), StandardCharsets.UTF_8)) {
            if (linea.trim().isEmpty() || linea.startsWith("#")) continue;
            String[] c = linea.split("\\|", -1);
            switch (c[0]) {
                case "cobrador": {
                    Cobrador co = new Cobrador();
                    co.id = c[1]; co.usuario = c[2]; co.clave = c[3];
                    cobradores.put(co.id, co);
                    break;
                }
                case "ruta":
                    nuevaRuta(c[1], c[2], c[3], c[4], c[5]);
                    break;
                case "prestamo":
                    nuevoPrestamo(c[1], c[2], c[3], c[4], "diario", num(c[5]), num(c[6]), num(c[7]), num(c[8]),
                            num(c[5]) + num(c[6]), c[9]);
                    break;
                case "pago":
                    nuevoPago(c[1], num(c[2]), c[3], prestamos.get(c[1]).grupo);
                    break;
                default:
                    throw new IOException("linea de semilla desconocida: " + linea);
            }
        }
        for (Prestamo p : prestamos.values()) actualizar(p);
    }

    static void nuevaRuta(String id, String codigo, String nombre, String idcobrador, String grupo) {
        Ruta r = new Ruta();
        r.id = id; r.codigo = codigo; r.nombre = nombre; r.idcobrador = idcobrador; r.grupo = grupo;
        rutas.put(id, r);
        siguienteId = Math.max(siguienteId, Integer.parseInt(id) + 1);
    }

    static Prestamo nuevoPrestamo(String id, String codigoCliente, String nombre, String idruta, String metodo,
                                  double capital, double intereses, double cuotas, double valorcuotas,
                                  double valorcobrar, String grupo) {
        Prestamo p = new Prestamo();
        p.id = id; p.codigoCliente = codigoCliente; p.nombre = nombre; p.idruta = idruta; p.metododepago = metodo;
        p.capital = capital; p.intereses = intereses; p.cuotas = cuotas; p.valorcuotas = valorcuotas;
        p.valorcobrar = valorcobrar; p.saldo = valorcobrar; p.grupo = grupo;
        prestamos.put(id, p);
        siguienteId = Math.max(siguienteId, Integer.parseInt(id) + 1);
        return p;
    }

    static void nuevoPago(String idprestamo, double valor, String fecha, String grupo) {
        Pago pago = new Pago();
        pago.idprestamo = idprestamo; pago.valor = valor; pago.fecha = fecha; pago.grupo = grupo;
        pagos.add(pago);
    }

    /** Recomputes totalpagado and saldo from the loan's payments. */
    static void actualizar(Prestamo p) {
        double total = 0;
        for (Pago pago : pagos) if (pago.idprestamo.equals(p.id)) total += pago.valor;
        p.totalpagado = total;
        p.saldo = p.valorcobrar - total;
    }

    static double num(String texto) {
        return Double.parseDouble(texto.trim());
    }

    /** Whole amounts are written without decimals, others as Java writes a double. */
    static String monto(double valor) {
        return valor == Math.rint(valor) ? String.valueOf((long) valor) : String.valueOf(valor);
    }

    static void atender(HttpExchange ex) throws IOException {
        String respuesta;
        String tipo = "application/json; charset=utf-8";
        try {
            String script = ex.getRequestURI().getPath().substring("/appmovil/".length());
            Map<String, String> q = formulario(ex.getRequestURI().getRawQuery());
            synchronized (ServidorCobros.class) {
                if ("POST".equals(ex.getRequestMethod())) {
                    byte[] cuerpo = ex.getRequestBody().readAllBytes();
                    try {
                        respuesta = guardar(script, formulario(new String(cuerpo, StandardCharsets.UTF_8)));
                    } catch (NumberFormatException e) {
                        respuesta = "valor_invalido";
                    }
                    tipo = "text/html; charset=utf-8";
                } else {
                    respuesta = consultar(script, q);
                }
            }
            if (respuesta == null) {
                enviar(ex, 404, "text/plain", "no existe " + script);
                return;
            }
        } catch (RuntimeException e) {
            enviar(ex, 500, "text/plain", "error " + e);
            return;
        }
        enviar(ex, 200, tipo, respuesta);
    }

    static void enviar(HttpExchange ex, int estado, String tipo, String texto) throws IOException {
        byte[] datos = texto.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, datos.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(datos);
        }
    }

    static Map<String, String> formulario(String texto) {
        Map<String, String> campos = new HashMap<>();
        if (texto == null || texto.isEmpty()) return campos;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String nombre = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            campos.put(nombre, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return campos;
    }

    // ---- GET: JSON answers ----

    static String consultar(String script, Map<String, String> q) {
        List<Map<String, String>> filas = new ArrayList<>();
        switch (script) {
            case "validar.cobrador.php": {
                for (Cobrador c : cobradores.values()) {
                    if (c.usuario.equals(q.get("usuario")) && c.clave.equals(q.get("clave"))) {
                        filas.add(fila("idcobrador", c.id));
                    }
                }
                return json("Validar", filas);
            }
            case "listar.prestamosininternet.php": {
                for (Prestamo p : prestamos.values()) {
                    Ruta r = rutas.get(p.idruta);
                    if (r == null || !r.idcobrador.equals(q.get("id"))) continue;
                    filas.add(fila("nombre", p.nombre, "ruta", r.nombre, "idruta", r.id, "id", p.id,
                            "valorcuotas", monto(p.valorcuotas), "saldo", monto(p.saldo), "capital", monto(p.capital),
                            "intereses", monto(p.intereses), "valorcobrar", monto(p.valorcobrar), "grupo", p.grupo));
                }
                return json("ListarCobro", filas);
            }
            case "Lista.rutaclientes.php": {
                for (Prestamo p : prestamos.values()) {
                    if (!p.idruta.equals(q.get("r")) || !p.grupo.equals(q.get("g"))) continue;
                    filas.add(fila("nombre", p.nombre, "capital", monto(p.capital), "intereses", monto(p.intereses),
                            "valorcobrar", monto(p.valorcobrar), "id", p.id, "saldo", monto(p.saldo),
                            "valorcuotas", monto(p.valorcuotas)));
                }
                return json("ListarCobro", filas);
            }
            case "listar.informacioncliente.php": {
                Prestamo p = prestamos.get(q.get("id"));
                if (p != null) {
                    filas.add(fila("nombre", p.nombre, "capital", monto(p.capital), "intereses", monto(p.intereses),
                            "cuotas", monto(p.cuotas), "valorcuotas", monto(p.valorcuotas),
                            "valorcobrar", monto(p.valorcobrar), "totalpagado", monto(p.totalpagado),
                            "id", p.id, "grupo", p.grupo));
                }
                return json("InformacionPrestamo", filas);
            }
            case "listar.pagosclientes.php": {
                for (Pago pago : pagos) {
                    if (!pago.idprestamo.equals(q.get("id"))) continue;
                    filas.add(fila("idprestamo", pago.idprestamo, "valor", monto(pago.valor), "fecha", pago.fecha,
                            "id", pago.idprestamo));
                }
                return json("ListaPagos", filas);
            }
            case "listarapps.php": {
                for (Ruta r : rutas.values()) {
                    int cuantos = 0;
                    double capital = 0, intereses = 0;
                    for (Prestamo p : prestamos.values()) {
                        if (!p.idruta.equals(r.id)) continue;
                        cuantos++;
                        capital += p.capital;
                        intereses += p.intereses;
                    }
                    filas.add(fila("nombre", r.nombre, "miprestamos", String.valueOf(cuantos),
                            "micapital", String.valueOf(Math.round(capital)),
                            "mintereses", String.valueOf(Math.round(intereses))));
                }
                return json("Rutas", filas);
            }
            default:
                return null;
        }
    }

    static Map<String, String> fila(String... pares) {
        Map<String, String> f = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) f.put(pares[i], pares[i + 1]);
        return f;
    }

    static String json(String clave, List<Map<String, String>> filas) {
        StringBuilder sb = new StringBuilder("{").append(texto(clave)).append(":[");
        for (int i = 0; i < filas.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append('{');
            int j = 0;
            for (Map.Entry<String, String> e : filas.get(i).entrySet()) {
                if (j++ > 0) sb.append(',');
                sb.append(texto(e.getKey())).append(':').append(texto(e.getValue()));
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    static String texto(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    // ---- POST: "ok" when stored, another word otherwise ----

    static String guardar(String script, Map<String, String> f) {
        switch (script) {
            case "guardar.prestamo.php": {
                if (faltan(f, "codigoCliente", "nombreCliente", "rutas", "metododepago", "valorPrestar", "ganancias",
                        "numeroCuotas", "valorCuotas", "valorCobrar", "grupo")) return "incompleto";
                if (!rutas.containsKey(f.get("rutas"))) return "ruta_desconocida";
                Prestamo p = nuevoPrestamo(String.valueOf(siguienteId), f.get("codigoCliente"), f.get("nombreCliente"),
                        f.get("rutas"), f.get("metododepago"), num(f.get("valorPrestar")), num(f.get("ganancias")),
                        num(f.get("numeroCuotas")), num(f.get("valorCuotas")), num(f.get("valorCobrar")), f.get("grupo"));
                System.out.println("prestamo " + p.id + " guardado: " + p.nombre + ", ruta " + p.idruta
                        + ", capital " + monto(p.capital) + ", a cobrar " + monto(p.valorcobrar));
                return "ok";
            }
            case "guardar.pagos.php": {
                if (faltan(f, "id", "valor", "grupo")) return "incompleto";
                if (!prestamos.containsKey(f.get("id"))) return "prestamo_desconocido";
                nuevoPago(f.get("id"), num(f.get("valor")), LocalDate.now().toString(), f.get("grupo"));
                System.out.println("pago guardado: prestamo " + f.get("id") + ", valor " + f.get("valor"));
                return "ok";
            }
            case "actualizar.prestamo.php": {
                if (faltan(f, "id")) return "incompleto";
                Prestamo p = prestamos.get(f.get("id"));
                if (p == null) return "prestamo_desconocido";
                actualizar(p);
                System.out.println("prestamo " + p.id + " actualizado: totalpagado " + monto(p.totalpagado)
                        + ", saldo " + monto(p.saldo));
                return "ok";
            }
            case "eliminar.prestamo.php": {
                if (faltan(f, "id")) return "incompleto";
                if (prestamos.remove(f.get("id")) == null) return "prestamo_desconocido";
                pagos.removeIf(pago -> pago.idprestamo.equals(f.get("id")));
                System.out.println("prestamo " + f.get("id") + " eliminado");
                return "ok";
            }
            case "guardar.ruta.php": {
                if (faltan(f, "codigo", "nombre", "cobrador", "grupo")) return "incompleto";
                Cobrador dueno = null;
                for (Cobrador c : cobradores.values()) if (c.usuario.equals(f.get("cobrador"))) dueno = c;
                if (dueno == null) return "cobrador_desconocido";
                String id = String.valueOf(siguienteId);
                nuevaRuta(id, f.get("codigo"), f.get("nombre"), dueno.id, f.get("grupo"));
                System.out.println("ruta " + id + " guardada: " + f.get("nombre") + ", cobrador " + dueno.usuario);
                return "ok";
            }
            case "guardar.gastos.php":
            case "guardar.retiro.php":
                return movimiento(script.equals("guardar.gastos.php") ? "gasto" : "retiro", f.get("valorGastado"),
                        f.get("tipoGasto"), f.get("comentarioGasto"), f.get("idruta"), f.get("grupo"));
            case "guardar.capital.php":
                return movimiento("capital", f.get("valorCapital"), "capital", f.get("comentarioCapital"),
                        f.get("idruta"), f.get("grupo"));
            default:
                return null;
        }
    }

    static String movimiento(String clase, String valor, String tipo, String comentario, String idruta, String grupo) {
        if (faltan(fila("v", valor, "t", tipo, "c", comentario, "r", idruta, "g", grupo), "v", "t", "c", "r", "g")) {
            return "incompleto";
        }
        if (!rutas.containsKey(idruta)) return "ruta_desconocida";
        Movimiento m = new Movimiento();
        m.clase = clase; m.valor = num(valor); m.tipo = tipo; m.comentario = comentario; m.idruta = idruta;
        m.grupo = grupo;
        movimientos.add(m);
        System.out.println(clase + " guardado: ruta " + idruta + ", valor " + monto(m.valor) + ", tipo " + tipo
                + ", comentario " + comentario);
        return "ok";
    }

    static boolean faltan(Map<String, String> f, String... campos) {
        for (String c : campos) if (f.get(c) == null || f.get(c).trim().isEmpty()) return true;
        return false;
    }
}
