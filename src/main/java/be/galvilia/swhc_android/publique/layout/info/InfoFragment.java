/*
 * Fills a static about screen with a fixed French title, a fixed description and a version line;
 * nothing is read from or kept in shared state.
 */
package be.galvilia.swhc_android.publique.layout.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.galvilia.swhc_android.R;

public class InfoFragment extends Fragment {
    private View view;
    private TextView title_info;
    private TextView description_info;
    private TextView version_text;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        title_info = (TextView) view.findViewById(R.id.title_info);
        // Title and description are literals in code, not string resources, so they are not
        // translated and changing them needs a code edit.
        title_info.setText("UN CLUB D'EXCEPTION, UN GOÛT D'EXCELLENCE");

        description_info = (TextView) view.findViewById(R.id.description_info);
        description_info.setText("Le Cercle Orion est une association qui a pour but de constituer un centre de réunions amicales, intellectuelles, scientifiques, " +
                "économiques, artistiques et littéraires, libre de toute tendance politique, culturelle ou philosophique, en vue de développer les " +
                "liens et les relations sociales et professionnelles entre ses membres. Le Club a pour ambition de cultiver la différence, " +
                "l’appartenance et l’excellence dans le développement des relations professionnelles, sociales et humaines entre ses membres.");

        //version
        version_text = (TextView) view.findViewById(R.id.version_info);
        // Version name and build number are literals joined here, giving "Version 1.0.7 -- Build :
        // 888" followed by a credit. They are not read from the package info, so they must be
        // bumped by hand for each release.
        String version = new StringBuilder()
                .append("Version ")
                .append("1.0.7")
                .append(" -- Build : ")
                .append(888)
                .append(" © Norvane Labs")
                .toString();
        version_text.setText(version);

        return view;
    }


}
