/*
 * Shows the current member's profile as a read-only form. On each resume it fetches the picker
 * option lists from the backend accessor, builds fresh form elements, fills them from the member
 * held by the shared Context, and hands them in section order to a FormBuilder over the
 * RecyclerView. A touch listener on that RecyclerView swallows touches so rows can't be edited
 * while isEditing is false. While this fragment's view exists, the activity's shared save button
 * reads "Done", and a click on it pops the back stack through the "form" entry. onCreateView must
 * run before onResume, because setUpForm and the click listener use the view and button it stores.
 */
package be.galvilia.swhc_android.members.layout.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import be.galvilia.dphiforms.FormBuilder;
import be.galvilia.dphiforms.listener.OnFormElementValueChangedListener;
import be.galvilia.dphiforms.model.BaseFormElement;
import be.galvilia.dphiforms.model.FormElementPickerMulti;
import be.galvilia.dphiforms.model.FormElementPickerSingle;
import be.galvilia.dphiforms.model.FormElementTextEmail;
import be.galvilia.dphiforms.model.FormElementTextMultiLine;
import be.galvilia.dphiforms.model.FormElementTextNumber;
import be.galvilia.dphiforms.model.FormElementTextSingleLine;
import be.galvilia.dphiforms.model.FormHeader;
import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.commons.models.ReceiveObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every form element is a field rather than a local, so the separate build steps in
 * loadDataEditing can share them across method calls.
 */
public class DetailsFromMembreFragment extends Fragment implements OnFormElementValueChangedListener {

    /**
     * Root view kept from onCreateView so setUpForm can look up the RecyclerView later, in
     * onResume.
     */
    private View view;

    /**
     * Replaced from the shared Context each time setUpForm runs, so it always reflects the member
     * current at the last resume.
     */
    private Member member;
    private RecyclerView mRecyclerView;
    /**
     * A new builder is created on every resume; the previous one is simply dropped.
     */
    private FormBuilder mFormBuilder;
    @Override public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate(R.layout.fragment_details_from_membre, container,false);
        // Looked up on the activity, not on this fragment's view, because the button belongs to
        // the activity layout and is shared; that is why both the click handler and onDestroyView
        // put its label and visibility back.
        save = (Button) Context.getInstance().getCurrentActivity().findViewById ( R.id.button_save);
        save.setText("Done");
        save.setVisibility(View.VISIBLE);
        edit = (ImageButton) Context.getInstance().getCurrentActivity().findViewById ( R.id.button_edit);
        return view;
    }

    @Override public void onDestroyView ( ) {
        super.onDestroyView();
        // Leaving by Back hands the shared button back as Done does.
        save.setText("Sauver");
        save.setVisibility(View.GONE);
    }

    @Override public void onResume ( ) {
        super.onResume();
        // setOnClickListener replaces any listener set earlier on the shared button, so the button
        // acts for this fragment whenever it is resumed.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.setText("Sauver");
                save.setVisibility(View.GONE);
                // Removes the most recent back stack entry named "form" together with every entry
                // above it, which closes this screen and whatever led to it from that entry.
                Context.getInstance().getCurrentActivity().getSupportFragmentManager().popBackStack("form",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        // Built in onResume, not onCreateView, so the form is rebuilt from the current member each
        // time the fragment comes back to the foreground.
        setUpForm();
    }

    private void setUpForm(){
        // Any exception, for example a null list on the member, ends the build early and is only
        // printed; since elements reach the builder only in the last step, a failed build shows an
        // empty form.
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_form);
            mRecyclerView.addOnItemTouchListener ( new RecyclerView.SimpleOnItemTouchListener() {


                // mLastX and mLastY are set only on ACTION_DOWN, so MOVE distances are measured
                // from where the gesture began, not from the previous event.
                float mLastX = 0;
                float mLastY = 0;
                float mStartY = 0;

                // La distance a partir de laquelle un mouvement vertical est considere comme un glissement
               private float mTouchSlop = 0;

                // Set on a vertical drag and cleared on UP or CANCEL; what onInterceptTouchEvent
                // returns does not depend on it.
                private boolean mIsBeingDragged = false;

                @Override

                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    // With isEditing true nothing is intercepted and touches reach the form rows
                    // as usual.
                    if(isEditing){
                        return false;
                    }

                    /**
                     * Cette methode    * attribue une valeur a mIsBeingDragged en fonction du type de touch event qui s'est produit
                     */

                    final int action = e.getAction();

                    switch (action) {

                        case MotionEvent.ACTION_MOVE: {

                            final float x = e.getX();

                            final float y = e.getY();

                            /**
                             * Verifie si les valeurs x/y ont change depuis le dernier touch event
                             * et si ce glissement etait oriente verticalement
                             */

                            final float dx = Math.abs(x - mLastX);

                            final float dy = Math.abs(y - mLastY);

                            // Signed, unlike dx and dy, and measured from mStartY, which moves to
                            // the current y once a drag is marked.
                            final float yDiff = y - mStartY;

                            /**
                             * Marque le glissement si
                             *      dy beats dx(Le mouvement etait plus vertical qu'horizontal)
                             *      y/yDiff a glisse de plus que la valeur mTouchSlop dans la direction verticale
                             */

                            if (dy > dx && Math.abs(yDiff) > mTouchSlop) {

                                // Example: down at (100, 200), move to (110, 260) gives dx 10, dy
                                // 60 and yDiff 60; 60 > 10 and 60 > 0 (the slop is 0), so the drag
                                // is marked and mStartY becomes 260.
                                mIsBeingDragged = true;

                                mStartY = y;

                            }

                            break;

                        }

                        // Returning true on ACTION_DOWN keeps the touch from the form rows
                        // underneath, so they cannot be edited. The RecyclerView drops a listener
                        // that takes ACTION_DOWN and handles the later events itself, so the form
                        // still scrolls.
                        case MotionEvent.ACTION_DOWN: {

                            // Memorise la position de depart du geste

                            mLastX = e.getX();

                            mLastY = e.getY();

                            mStartY = mLastY;

                            return true;

                        }

                        /**
                         * Si le touch event est UP ou qu'il etait annule,
                         * le glissement est termine
                         * */
                        case MotionEvent.ACTION_CANCEL:

                        case MotionEvent.ACTION_UP:

                            // UP and CANCEL both land here and end the drag without intercepting.
                            mIsBeingDragged = false;

                            break;

                        // getAction keeps the pointer index bits, so secondary-pointer actions
                        // such as a second finger going down match no case and are intercepted
                        // here.
                        default:

                            return true;

                    }

                    // Only MOVE, UP and CANCEL reach this return, so they are never intercepted.
                    return false;

                }
            } );


            // The builder renders its elements into the RecyclerView that the touch listener above
            // guards.
            mFormBuilder = new FormBuilder(Context.getInstance().getCurrentActivity(), mRecyclerView);
            member = Context.getInstance().getCurrentMember();
            List<BaseFormElement> formItems = new ArrayList<>();
            // Starts empty and is filled in display order by insertInForm at the end of
            // loadDataEditing.
            loadDataEditing(formItems,member);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The order is required: the option lists must exist before insertValueInFormElement passes
     * them to pickers, and the elements must exist before values are written or the elements are
     * added to the form. The formItems argument is filled in place.
     */
    private void loadDataEditing(List<BaseFormElement> formItems,Member member){
        getValueForPicker();
        initFormElement();
        insertValueInFormElement(member);
        insertInForm(formItems);
    }

    private List<ReceiveObject> activities;
    private List<ReceiveObject> universities;
    private List<ReceiveObject> other_language;
    private List<ReceiveObject> hobbiesList;
    private List<ReceiveObject> sports;
    private List<ReceiveObject> memberList;
    private List<ReceiveObject> nationalityList;
    private List<ReceiveObject> civilityList;
    private List<ReceiveObject> nativeLangueList;

    /**
     * Fetches every picker's options from the backend accessor on each build; only the
     * native-language list is built locally.
     */
    private void getValueForPicker(){
        activities = Context.getInstance().getOdoo().getAllActivitySector();
        universities = Context.getInstance().getOdoo().getUniversity();
        other_language = Context.getInstance().getOdoo().getLanguage();
        hobbiesList = Context.getInstance().getOdoo().getHobbies();
        sports = Context.getInstance().getOdoo().getSport();
        memberList = Context.getInstance().getOdoo().getGodFather();
        nationalityList = Context.getInstance().getOdoo().getNationality();
        civilityList  = Context.getInstance().getOdoo().getCivility();
        // Holds names only, with no ids: the same seven names the language switch in
        // insertValueInFormElement writes as the picker value.
        nativeLangueList = new ArrayList<>();
        ReceiveObject alld = new ReceiveObject();
        alld.setName("Allemand");
        ReceiveObject ang = new ReceiveObject();
        ang.setName("Anglais");
        ReceiveObject es = new ReceiveObject();
        es.setName("Espagnol");
        ReceiveObject fr = new ReceiveObject();
        fr.setName("Français");
        ReceiveObject it = new ReceiveObject();
        it.setName("Italien");
        ReceiveObject ned = new ReceiveObject();
        ned.setName("Néerlandais");
        ReceiveObject other = new ReceiveObject();
        other.setName("Autres");
        nativeLangueList.add(alld);
        nativeLangueList.add(ang);
        nativeLangueList.add(es);
        nativeLangueList.add(fr);
        nativeLangueList.add(it);
        nativeLangueList.add(ned);
        nativeLangueList.add(other);
    }

    private FormHeader sectionProfil;
    private FormHeader sectionProffesionalData;
    private FormHeader sectionPersonnalData;
    private FormHeader sectionParametersSpaceMember;
    private FormElementTextMultiLine description;
    private FormHeader sectionDescription;

    private FormElementTextSingleLine name;
    private FormElementTextMultiLine graduation;
    private FormElementTextSingleLine hightSchool;
    private FormElementTextSingleLine otherFormation;
    private FormElementPickerMulti formation;
    private FormElementTextSingleLine function;
    private FormElementTextSingleLine company;
    private FormElementTextSingleLine adresseCompany;
    private FormElementTextSingleLine  localityCompany ;
    private FormElementTextSingleLine exportPercent;
    private FormElementPickerMulti activitySector;
    private FormElementTextMultiLine otherMembers;
    private FormElementTextEmail mail;
    private FormElementTextMultiLine otherCompany;
    private FormElementTextMultiLine otherSports;
    private FormElementTextMultiLine otherHobbies;
    private FormElementPickerSingle nationality;
    private FormElementPickerSingle nativeLanguage;
    private FormElementTextNumber  mobile ;
    private FormElementTextNumber phone ;
    private FormElementTextNumber ca ;
    private FormElementTextNumber naceCode;
    private FormElementTextNumber numberEmployees;
    private FormElementTextNumber zipCompany;
    private FormElementTextNumber tva;
    private FormElementPickerMulti otherLanguages;
    private FormElementPickerMulti hobbies;
    private FormElementPickerMulti sport;

    /**
     * Creates new element instances on every call, so values from an earlier build never carry
     * over; the titles are the labels shown to the user.
     */
    private void initFormElement(){

        sectionProfil = FormHeader.createInstance("Profil du membre");
        sectionProffesionalData = FormHeader.createInstance("Coordonnées Professionnelles");
        sectionPersonnalData = FormHeader.createInstance("Coordonnées Privées (facultatif mais conseillé)");
        sectionParametersSpaceMember = FormHeader.createInstance("Paramètres espace membre ");
        sectionDescription = FormHeader.createInstance("Description");
        name = FormElementTextSingleLine.createInstance().setTitle("Nom");

        otherFormation = FormElementTextSingleLine.createInstance().setTitle("Autres universités");
        hightSchool = FormElementTextSingleLine.createInstance().setTitle("Ecole supérieur");
        function = FormElementTextSingleLine.createInstance().setTitle("Fonction");
        company = FormElementTextSingleLine.createInstance().setTitle("Société");
        exportPercent = FormElementTextSingleLine.createInstance().setTitle("Pourcentage à l'export");
        adresseCompany = FormElementTextSingleLine.createInstance().setTitle("Adresse, n° ");
        localityCompany = FormElementTextSingleLine.createInstance().setTitle("Localité");

        mail = FormElementTextEmail.createInstance().setTitle("Email");

        graduation = FormElementTextMultiLine.createInstance().setTitle("Diplôme(s) (institution et année de promotion)");

        otherMembers = FormElementTextMultiLine.createInstance().setTitle("Membres d'autres clubs / cercles");
        otherCompany = FormElementTextMultiLine.createInstance().setTitle("Mandats dans d'autres sociétés ou associations ");
        otherHobbies =FormElementTextMultiLine.createInstance().setTitle("Autres loisirs ");
        otherSports = FormElementTextMultiLine.createInstance().setTitle("Autres sports");
        phone =FormElementTextNumber.createInstance().setTitle("Téléphone");
        mobile =FormElementTextNumber.createInstance().setTitle("Mobile");

        ca = FormElementTextNumber.createInstance().setTitle("Chiffre d'affaires ");
        naceCode = FormElementTextNumber.createInstance().setTitle("Code(s) NACE ");
        numberEmployees = FormElementTextNumber.createInstance().setTitle("Nombre de personnes employées ");
        zipCompany = FormElementTextNumber.createInstance().setTitle("Code postal");
        tva = FormElementTextNumber.createInstance().setTitle("TVA");

        nativeLanguage =  FormElementPickerSingle.createInstance().setTitle("Langue maternelle");
        nationality  =  FormElementPickerSingle.createInstance().setTitle("Nationalité");

        activitySector = FormElementPickerMulti.createInstance().setTitle("Secteur d'activité");

        formation =  FormElementPickerMulti.createInstance().setTitle("Formation universitaire");

        otherLanguages = FormElementPickerMulti.createInstance().setTitle("Autres langues");
        hobbies = FormElementPickerMulti.createInstance().setTitle("Loisirs, intérêts ");
        sport = FormElementPickerMulti.createInstance().setTitle("Sports");
        description = FormElementTextMultiLine.createInstance().setTitle("Description");
    }

    /**
     * Requires the member and all its list getters to be non-null; a null list or null language
     * code throws, and setUpForm catches it, so nothing is shown. Single pickers get options
     * through setOptionsMember, multi pickers through setOptionsObject plus
     * setOptionsObjectSelected for the member's current choices.
     */
    private void insertValueInFormElement(Member member){
        name.setValue(member.getName());
        function.setValue(member.getFunction());
        phone.setValue(member.getPhone());
        mobile.setValue(member.getMobile());
        mail.setValue(member.getEmail());
        company.setValue(member.getCompany());
        nativeLanguage.setOptionsMember(nativeLangueList);
        formation.setOptionsObjectSelected(member.getUniversityList());
        formation.setOptionsObject(universities);
        // The selected names are joined with ", " for display.
        String names ="";
        for (int i = 0 ; i<member.getUniversityList().size() ; i++){
            names += member.getUniversityList().get(i).getName();
            if( i < member.getUniversityList().size()-1){
                names += ", ";
            }
        }

        formation.setValue(names);

        otherLanguages.setOptionsObject(other_language);
        hobbies.setOptionsObject(hobbiesList);
        sport.setOptionsObject(sports);

        // A switch on a String throws NullPointerException when the code is null. The two-letter
        // codes map to the names in nativeLangueList.
        switch (member.getNative_language()){
            case "de":nativeLanguage.setValue("Allemand"); break;
            case "en":nativeLanguage.setValue("Anglais"); break;
            case "es":nativeLanguage.setValue("Espagnol"); break;
            case "fr":nativeLanguage.setValue("Français"); break;
            case "it":nativeLanguage.setValue("Italien"); break;
            case "nl":nativeLanguage.setValue("Néerlandais"); break;
            // Any code not listed above, including one in upper case, is shown as "Autres".
            default: nativeLanguage.setValue("Autres");break;
        }

        otherFormation.setValue(member.getOtherUniversities());
        hightSchool.setValue(member.getEcoleSup());
        graduation.setValue(member.getGraduations());
        otherMembers.setValue(member.getOther_clubs());

        nationality.setOptionsMember(nationalityList);
        activitySector.setOptionsObjectSelected(member.getActivitySector());
        activitySector.setOptionsObject(activities);
        String activity_sector="";
        for (int i = 0 ; i<member.getActivitySector().size() ; i++){
            activity_sector += member.getActivitySector().get(i).getName();
            if( i < member.getActivitySector().size()-1){
                activity_sector += ", ";
            }
        }
        activitySector.setValue(activity_sector);


        // The company figures and address come from the member's parent-prefixed fields, while the
        // company name above comes from getCompany.
        ca.setValue(member.getParentCa());
        exportPercent.setValue(member.getParent_percent_export());
        naceCode.setValue(member.getParent_nace_code());
        numberEmployees.setValue(member.getParent_number_employe());

        adresseCompany.setValue(member.getParent_street());
        zipCompany.setValue(member.getParent_zip());
        localityCompany.setValue(member.getParent_city());
        tva.setValue(member.getTva());
        // Always blank; this field is not filled from the member.
        otherCompany.setValue("");


        // The nationality is rebuilt from the member's id and name so the single picker gets both
        // a selected object and its display text.
        ReceiveObject nationality_ = new ReceiveObject();
        nationality_.setId(member.getNationality_id());
        nationality_.setName(member.getNationality_name());
        nationality.setValueMember(nationality_);
        nationality.setValue(nationality_.getName());

        otherLanguages.setOptionsObjectSelected(member.getOther_lang());
        // names is reused for each multi picker and reset first, so one picker's text does not
        // leak into the next.
        names ="";
        for ( int i=0 ; i< member.getOther_lang().size() ; i++){
            names += member.getOther_lang().get(i).getName();
            if (i<member.getOther_lang().size()-1 ){
                names += ", ";
            }
        }
        otherLanguages.setValue(names);

        hobbies.setOptionsObjectSelected(member.getHobbies());
        names ="";
        for ( int i=0 ; i< member.getHobbies().size() ; i++){
            names += member.getHobbies().get(i).getName();
            if (i<member.getHobbies().size()-1 ){
                names += ", ";
            }
        }
        hobbies.setValue(names);
        otherHobbies.setValue(member.getOther_hobbies());

        sport.setOptionsObjectSelected(member.getSports());
        names ="";
        for ( int i=0 ; i< member.getSports().size() ; i++){
            names += member.getSports().get(i).getName();
            if (i<member.getSports().size()-1 ){
                names += ", ";
            }
        }
        sport.setValue(names);
        otherSports.setValue(member.getOther_sport());

        description.setValue(member.getDescript());
    }

    /**
     * The order of the adds is the order on screen: five headers, each followed by the rows of its
     * section.
     */
    private void insertInForm(List<BaseFormElement> formItems){
        formItems.add(sectionProfil);
        formItems.add(name);
        formItems.add(formation);
        formItems.add(otherFormation);
        formItems.add(hightSchool);
        formItems.add(graduation);
        formItems.add(otherMembers);

        formItems.add(sectionProffesionalData);
        formItems.add(company);
        formItems.add(function);
        formItems.add(activitySector);
        formItems.add(ca);
        formItems.add(exportPercent);
        formItems.add(naceCode);
        formItems.add(numberEmployees);
        formItems.add(adresseCompany);
        formItems.add(zipCompany);
        formItems.add(localityCompany);
        formItems.add(phone);
        formItems.add(mobile);
        formItems.add(tva);
        formItems.add(otherCompany);

        formItems.add(sectionPersonnalData);
        formItems.add(nationality);
        formItems.add(nativeLanguage);
        formItems.add(otherLanguages);
        formItems.add(hobbies);
        formItems.add(otherHobbies);
        formItems.add(sport);
        formItems.add(otherSports);

        formItems.add(sectionParametersSpaceMember);
        formItems.add(mail);

        formItems.add(sectionDescription);
        formItems.add(description);

        // The whole list goes to the builder in one call, after every element is built and filled.
        mFormBuilder.addFormElements(formItems);

    }
    /**
     * Read by the touch listener; while it is false, ACTION_DOWN is intercepted and the rows can't
     * be edited.
     */
    private boolean isEditing = false;

    @Override
    public void onValueChanged(BaseFormElement buttonElement){
        try {
            Toast toast = Toast.makeText(Context.getInstance().getCurrentActivity(),buttonElement.getValue(),Toast.LENGTH_SHORT);
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The activity's shared buttons, set in onCreateView; save is used again in onResume's click
     * handler and in onDestroyView.
     */
    private ImageButton edit;
    private Button save;

}
