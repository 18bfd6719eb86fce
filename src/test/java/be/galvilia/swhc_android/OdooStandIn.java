package be.galvilia.swhc_android;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
        this(Paths.get("stubs/odoo/data.json"));
    }

    /** A stand-in serving the given data: data() as a test changed it. */
    public OdooStandIn(JSONObject data) throws Exception {
        this(Files.write(Files.createTempFile("club", ".json"), data.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private OdooStandIn(Path data) throws Exception {
        process = new ProcessBuilder("python3", "stubs/odoo/server.py", "--port", "0", "--data", data.toString())
                .redirectErrorStream(true).start();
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

    /** stubs/odoo/data.json, for a test to change. */
    public static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/odoo/data.json")), StandardCharsets.UTF_8));
    }

    public void stop() {
        process.destroy();
    }
}
