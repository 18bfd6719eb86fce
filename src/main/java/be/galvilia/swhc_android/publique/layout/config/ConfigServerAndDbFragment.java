/*
 * Lets the user edit the server URL and database name. onCreateView fills each field from the
 * app-wide Context singleton and falls back to the ServerInfo.properties asset when the stored
 * value is empty. onResume wires the buttons. Save copies the field text into the in-memory
 * Properties and then into the singleton. Cancel leaves both untouched. Both buttons close the
 * screen by popping the "config" back-stack entry.
 */
package be.galvilia.swhc_android.publique.layout.config;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.AssetsPropertyReader;

import java.util.Properties;

public class ConfigServerAndDbFragment extends Fragment {
    private View view;
    private EditText urlServeur;
    private EditText databaseName;
    private Button buttonSave;
    private Button buttonCancel;
    /**
     * This is android.content.Context; the app's own singleton of the same simple name is always
     * written fully qualified in this file to avoid the clash.
     */
    private Context context;
    private Properties properties;
    private AssetsPropertyReader assetsPropertyReader;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_config_server_and_db, container, false);
        // The Android context comes from the singleton's current activity, not from getActivity(),
        // so that activity must already be registered there.
        context = be.galvilia.swhc_android.commons.Context.getInstance().getCurrentActivity();
        assetsPropertyReader = new AssetsPropertyReader(context);
        // Keys read from this file are URL_SEVER and DATABASE_NAME; the save handler writes the
        // same keys.
        properties = assetsPropertyReader.getProperties("ServerInfo.properties");
        urlServeur = (EditText) view.findViewById(R.id.url_server);
        // An empty URL in the singleton shows the asset default; any non-empty value wins, so a
        // URL saved earlier replaces the asset's on later visits.
        if (be.galvilia.swhc_android.commons.Context.getInstance().getUrl_odoo().equals("")) {
            urlServeur.setText(properties.getProperty("URL_SEVER"));
        } else {
            urlServeur.setText(be.galvilia.swhc_android.commons.Context.getInstance().getUrl_odoo());
        }
        databaseName = (EditText) view.findViewById(R.id.database_name);
        // Same fallback rule as the URL, applied to the database name.
        if (be.galvilia.swhc_android.commons.Context.getInstance().getDb_name().equals("")) {
            databaseName.setText(properties.getProperty("DATABASE_NAME"));
        } else {
            databaseName.setText(be.galvilia.swhc_android.commons.Context.getInstance().getDb_name());
        }
        buttonSave = (Button) view.findViewById(R.id.button_save_config);
        buttonCancel = (Button) view.findViewById(R.id.button_cancel_config);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached on every resume; setOnClickListener replaces the previous one, so
        // they never stack up.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //update properties
                properties.setProperty("URL_SEVER", urlServeur.getText().toString());
                // Field text is stored as typed, with no trimming or checking, so "db " with a
                // trailing space reaches the singleton unchanged.
                properties.setProperty("DATABASE_NAME", databaseName.getText().toString());
                //save on context
                be.galvilia.swhc_android.commons.Context.getInstance().setDb_name(properties.getProperty("DATABASE_NAME"));
                be.galvilia.swhc_android.commons.Context.getInstance().setUrl_odoo(properties.getProperty("URL_SEVER"));
                // POP_BACK_STACK_INCLUSIVE removes the entry named "config" and everything above
                // it. This only closes the screen if the transaction that showed it was added
                // under that name.
                be.galvilia.swhc_android.commons.Context.getInstance().getCurrentActivity().getSupportFragmentManager().popBackStack("config", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pops the same entry without writing anything, so edits in both fields are
                // thrown away.
                be.galvilia.swhc_android.commons.Context.getInstance().getCurrentActivity().getSupportFragmentManager().popBackStack("config", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

    }
}
