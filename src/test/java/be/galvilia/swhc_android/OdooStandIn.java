package be.galvilia.swhc_android;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import be.galvilia.swhc_android.commons.Context;

/**
 * The stand-in server of stubs/odoo, started on a free port with fresh data, its log kept; the
 * app is pointed at it through Context's server settings, as the settings screen sets them.
 */
public class OdooStandIn {

    public static final String MEMBER = "anne.dupont@club.example";
    public static final String INACTIVE = "marc.lenoir@club.example";
    public static final String PASSWORD = "orion-2026";

    public final String url;
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Process process;

    public OdooStandIn() throws Exception {
        process = new ProcessBuilder("python3", "stubs/odoo/server.py", "--port", "0").redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        url = first.substring(first.indexOf("http://"));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    log.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        Context.getInstance().setUrl_odoo(url);
        Context.getInstance().setDb_name("club");
    }

    public void stop() {
        process.destroy();
    }
}
