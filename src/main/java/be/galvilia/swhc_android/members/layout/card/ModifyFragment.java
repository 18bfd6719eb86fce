/*
 * Shows an editable form for the current member and writes the edits back. onCreateView inflates
 * the layout and reveals the activity's save and cancel buttons. onResume wires those buttons and
 * calls setUpForm, which fetches picker options, creates the form elements, fills them from the
 * member held by Context and hands them in display order to a FormBuilder over the RecyclerView.
 * Saving copies each element's value back onto that member, stores it in Context and posts it. A
 * successful save or a cancel hides save and cancel, shows the edit button and pops the modify
 * back-stack entry.
 */
package be.galvilia.swhc_android.members.layout.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import be.galvilia.dphiforms.model.FormElementPickerDate;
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
 * A fragment to edit and save member.
 */
public class ModifyFragment extends Fragment implements OnFormElementValueChangedListener {

	/**
	 * Built in setUpForm over mRecyclerView with this fragment as its change listener; it receives
	 * the finished element list from insertInForm.
	 */
	private FormBuilder mFormBuilder;
	private RecyclerView mRecyclerView;
	private FormHeader sectionProfil;
	private FormHeader sectionPersonnalData;
	private FormHeader sectionProffesionalData;
	private FormHeader sectionGodFathers;
	private FormHeader sectionParametersSpaceMember;
	private FormHeader sectionDescription;
	/**
	 * Each element field below is created in initFormElement, filled in insertValueInFormElement,
	 * added in insertInForm and read back in the save handler. Any element added here must be
	 * handled in all four places.
	 */
	private FormElementTextSingleLine name;
	private FormElementTextSingleLine otherFormation;
	private FormElementTextSingleLine hightSchool;
	private FormElementTextSingleLine adress;
	private FormElementTextSingleLine function;
	private FormElementTextSingleLine locality;
	private FormElementTextSingleLine company;
	private FormElementTextSingleLine exportPercent;
	private FormElementTextSingleLine adresseCompany;
	private FormElementTextSingleLine localityCompany;
	private FormElementTextNumber phone;
	private FormElementTextNumber mobile;
	private FormElementTextEmail mail;
	private FormElementTextMultiLine graduation;
	private FormElementTextMultiLine otherMembers;
	private FormElementTextMultiLine otherCompany;
	private FormElementTextMultiLine otherHobbies;
	private FormElementTextMultiLine otherSports;
	private FormElementTextNumber ca;
	private FormElementTextNumber naceCode;
	private FormElementTextNumber numberEmployees;
	private FormElementTextNumber tva;
	private FormElementTextNumber zip;
	private FormElementTextNumber zipCompany;
	private FormElementPickerSingle nativeLanguage;
	private FormElementPickerMulti formation;
	private FormElementPickerMulti otherLanguages;
	private FormElementPickerMulti hobbies;
	private FormElementPickerSingle firstGodFather;
	private FormElementPickerSingle secondGodFather;
	private FormElementPickerDate dob;
	private FormElementTextMultiLine description;
	private FormElementPickerMulti sport;
	private FormElementPickerSingle  nationality;
	private FormElementPickerSingle  civility;
	private FormElementPickerMulti activitySector;
	/**
	 * Option lists for the pickers, filled by getValueForPicker before any element is created.
	 * memberList serves both godfather pickers.
	 */
	private List<ReceiveObject> activities;
	private List<ReceiveObject> universities;
	private List<ReceiveObject> other_language;
	private List<ReceiveObject> hobbiesList;
	private List<ReceiveObject> nativeLangueList;
	private List<ReceiveObject> sports;
	private List<ReceiveObject> memberList;
	private List<ReceiveObject> nationalityList;
	private List<ReceiveObject> civilityList;
	/**
	 * These three buttons belong to the host activity, not to this fragment's layout, so they keep
	 * whatever visibility this fragment last gave them after it is popped.
	 */
	private Button save;
	private Button cancel;
	private ImageButton modify;
	/**
	 * Member taken from Context in setUpForm. The save handler writes into it, so it must be
	 * loaded before save is clicked.
	 */
	private Member user;
	/**
	 * Inflated layout kept so setUpForm can find the RecyclerView in it during onResume.
	 */
	private View view;

	//Touch tracking to detect a vertical drag on the form
	private float mLastX= 0.0f;
	private float mLastY= 0.0f;
	private float mStartY= 0.0f;
	/**
	 * Minimum total vertical movement before a drag is flagged. At its initial 0, any vertical
	 * movement that outweighs the horizontal one counts.
	 */
	private float mTouchSlop= 0.0f;
	private boolean mIsBeingDragged= false;
	/**
	 * While true, the touch listener returns false at its first check, so every touch goes to the
	 * form rows untouched.
	 */
	private boolean isEditing= true;

	/**
	 * Called by the FormBuilder for each edited element and shows the new value as a short toast.
	 * Any exception, for example from reaching the current activity, is printed rather than
	 * thrown.
	 */
	@Override
	public void onValueChanged(BaseFormElement changedElement) {
		try {
			Toast.makeText(Context.getInstance().getCurrentActivity(),
					changedElement.getValue(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_modify, container, false);
		// Looked up on the current activity, so the activity's layout must contain button_save,
		// button_cancel and button_edit, or these casts and setVisibility calls fail.
		save = (Button) Context.getInstance().getCurrentActivity().findViewById(R.id.button_save);
		save.setVisibility(View.VISIBLE);
		cancel = (Button) Context.getInstance().getCurrentActivity().findViewById(R.id.button_cancel);
		cancel.setVisibility(View.VISIBLE);
		modify =(ImageButton) Context.getInstance().getCurrentActivity().findViewById(R.id.button_edit);

		return view;
	}

	@Override
	public void onResume() {
		// Listeners are set and the form is built on each resume rather than once. Each time, the
		// element values come again from the member in Context and the option lists are fetched
		// again.
		super.onResume();

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Multi pickers return their selected option objects, text elements return their
				// strings, and single pickers return the ReceiveObject held as their value member.
				user.setName(name.getValue());
				user.setUniversityList(formation.getOptionsObjectSelected());
				user.setOtherUniversities(otherFormation.getValue());
				user.setEcoleSup(hightSchool.getValue());
				user.setGraduations(graduation.getValue());
				user.setOther_clubs(otherMembers.getValue());
				user.setCompany(company.getValue());
				user.setFunction(function.getValue());
				user.setActivitySector(activitySector.getOptionsObjectSelected());
				user.setParentCa(ca.getValue());
				user.setParent_percent_export(exportPercent.getValue());
				user.setParent_nace_code(naceCode.getValue());
				user.setParent_number_employe(numberEmployees.getValue());
				user.setParent_street(adresseCompany.getValue());
				user.setParent_zip(zipCompany.getValue());
				user.setParent_city(localityCompany.getValue());
				user.setPhone(phone.getValue());
				user.setMobile(mobile.getValue());
				user.setTva(tva.getValue());
				user.setOther_company(otherCompany.getValue());
				user.setStreet(adress.getValue());
				user.setZip(zip.getValue());
				user.setCity(locality.getValue());
				user.setDob(dob.getValue());
				// Every single picker was given a value member in insertValueInFormElement, so an
				// untouched form saves back the loaded id and name.
				user.setNationality_id(nationality.getmValueMember().getId());
				user.setNationality_name(nationality.getmValueMember().getName());
				user.setCivil_state_id(civility.getmValueMember().getId());
				user.setCivil_state_name(civility.getmValueMember().getName());
				// The picker shows French names and the member stores two-letter codes, so these
				// labels must match the names built in getValueForPicker and the reverse switch in
				// insertValueInFormElement. Any other name, "Autres" included, stores "au".
				switch (nativeLanguage.getmValueMember().getName()){
					case "Allemand" :
						user.setNative_language("de");
						break;
					case "Anglais" :
						user.setNative_language("en");
						break;
					case "Espagnol" :
						user.setNative_language("es");
						break;
					case "Français" :
						user.setNative_language("fr");
						break;
					case "Italien" :
						user.setNative_language("it");
						break;
					case "Néerlandais" :
						user.setNative_language("nl");
						break;
						default:
							user.setNative_language("au");
				}

				user.setOther_lang(otherLanguages.getOptionsObjectSelected());
				user.setHobbies(hobbies.getOptionsObjectSelected());
				user.setOther_hobbies(otherHobbies.getValue());
				user.setSports(sport.getOptionsObjectSelected());
				user.setOther_sport(otherSports.getValue());
				// Godfathers are stored as an id and name pair, both taken from the picker's
				// current value member.
				user.setGodfather1_id(firstGodFather.getmValueMember().getId());
				user.setGodfather2_id(secondGodFather.getmValueMember().getId());
				user.setGodfather1_name(firstGodFather.getmValueMember().getName());
				user.setGodfather2_name(secondGodFather.getmValueMember().getName());
				user.setEmail(mail.getValue());
				user.setDescript(description.getValue());


				// The member goes into Context before the post, so Context holds the edits whether
				// or not postUserEdited succeeds.
				Context.getInstance().setDetailsUser(user);
				// Only a true result leaves the screen; on false the form stays open with the
				// edits and only a log line is written.
				if(Context.getInstance().getOdoo().postUserEdited(user)) {
					save.setVisibility(View.GONE);
					cancel.setVisibility(View.GONE);
					modify.setVisibility(View.VISIBLE);
					// Pops the back-stack entry named modify and everything above it. This finds
					// an entry only if the transaction showing this fragment was added under that
					// name.
					Context.getInstance().getCurrentActivity().getSupportFragmentManager()
							.popBackStack("modify", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}else{
					Log.i("DPHI_TAG", "Error");
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the same button state as a successful save but writes nothing,
				// so edits made in the form are dropped with it.
				save.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				modify.setVisibility(View.VISIBLE);
				Context.getInstance().getCurrentActivity().getSupportFragmentManager()
						.popBackStack("modify", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});

		// Runs after the listeners are set. If setUpForm fails, its exception is printed, and save
		// then reads elements that may never have been created.
		setUpForm();

	}

	private void setUpForm() {
		try {
			// Looked up in the fragment's own inflated view, which onCreateView must have set
			// before onResume.
			mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_modify);
			mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
				@Override
				public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
					if(isEditing)
						return false;
					// The ACTION_DOWN case breaks out of the switch and so reaches the final
					// return true, as do actions not listed there. Only MOVE, UP and CANCEL return
					// false.
					final int action= event.getAction();
					switch (action) {
						case MotionEvent.ACTION_DOWN: {
							// mLastX and mLastY are set only on ACTION_DOWN, so the diffs on each
							// later move are measured from the first touch point. mStartY starts
							// there too but moves forward once a drag is flagged.
							mLastX= event.getX();
							mLastY= event.getY();
							mStartY= mLastY;
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							final float x= event.getX();
							final float y= event.getY();

							final float yDiff= Math.abs(y - mLastY);
							final float xDiff= Math.abs(x - mLastX);

							final float yTotal= y - mStartY;

							// Example: down at (50, 100), move to (55, 130). yDiff is 30 and xDiff
							// is 5, and yTotal is 30, which exceeds a slop of 0. The drag is
							// flagged and mStartY becomes 130, so the next check measures from
							// there.
							if (yDiff > xDiff && Math.abs(yTotal) > mTouchSlop) {
								mIsBeingDragged = true;
								mStartY = y;
							}
							return false;
						}
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							// Lifting or cancelling the gesture clears the drag flag so the next
							// gesture starts fresh.
							mIsBeingDragged = false;
							return false;
					}

					//true stop propagation, false keep it for other need
					return true;
				}
			});
			// A new FormBuilder is made on each setUpForm call, with this fragment receiving its
			// value-change callbacks.
			mFormBuilder = new FormBuilder(Context.getInstance().getCurrentActivity(), mRecyclerView, this);


			user = Context.getInstance().getDetailsUser();
			List<BaseFormElement> formItems = new ArrayList<>();

			// The list starts empty and insertInForm fills it in display order.
			loadDataEditing(formItems, user);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDataEditing(List<BaseFormElement> formItems, Member user){
		// Order matters: the option lists must exist before elements get their options, and the
		// elements must exist before values are set and before they are added to the form.
		getValueForPicker();
		initFormElement();
		insertValueInFormElement(user);
		insertInForm(formItems);
	}

	//Getting data for the picker part in the methode
	private void getValueForPicker() {
		// Eight lists come from the remote service on the calling thread, so setup waits for all
		// of them. A failure in any call ends setUpForm in its catch block.
		activities = Context.getInstance().getOdoo().getAllActivitySector();
		universities = Context.getInstance().getOdoo().getUniversity();
		other_language = Context.getInstance().getOdoo().getLanguage();
		hobbiesList = Context.getInstance().getOdoo().getHobbies();
		sports = Context.getInstance().getOdoo().getSport();
		memberList = Context.getInstance().getOdoo().getGodFather();
		nationalityList = Context.getInstance().getOdoo().getNationality();
		civilityList = Context.getInstance().getOdoo().getCivility();
		// Built locally with names only and no ids. The seven names must stay in step with both
		// native-language switches, which map them to and from two-letter codes.
		nativeLangueList = new ArrayList<>();
		ReceiveObject de = new ReceiveObject();
		de.setName("Allemand");
		ReceiveObject en = new ReceiveObject();
		en.setName("Anglais");
		ReceiveObject es = new ReceiveObject();
		es.setName("Espagnol");
		ReceiveObject fr = new ReceiveObject();
		fr.setName("Français");
		ReceiveObject it = new ReceiveObject();
		it.setName("Italien");
		ReceiveObject nl = new ReceiveObject();
		nl.setName("Néerlandais");
		ReceiveObject au = new ReceiveObject();
		au.setName("Autres");
		nativeLangueList.add(de);
		nativeLangueList.add(en);
		nativeLangueList.add(es);
		nativeLangueList.add(fr);
		nativeLangueList.add(it);
		nativeLangueList.add(nl);
		nativeLangueList.add(au);

	}

	//Create the form elements
	private void initFormElement() {
		// Six section headers; their place in the form is decided only by where insertInForm adds
		// them.
		sectionProfil = FormHeader.createInstance("Mon Profil");
		sectionProffesionalData = FormHeader.createInstance("Coordonnées Professionnelles");
		sectionPersonnalData = FormHeader.createInstance("Coordonnées Privées (facultatif mais conseillé)");
		sectionGodFathers = FormHeader.createInstance("Parrains");
		sectionParametersSpaceMember = FormHeader.createInstance("Paramètres espace membre ");
		sectionDescription = FormHeader.createInstance("Description");
		// Titles are French display labels shown above each field. Both address, locality and
		// postal code pairs share titles and are told apart only by the header they sit under.
		name = FormElementTextSingleLine.createInstance().setTitle("Nom");
		otherFormation = FormElementTextSingleLine.createInstance().setTitle("Autres universités");
		hightSchool = FormElementTextSingleLine.createInstance().setTitle("Ecole supérieur");
		function = FormElementTextSingleLine.createInstance().setTitle("Fonction");
		company = FormElementTextSingleLine.createInstance().setTitle("Société");
		exportPercent = FormElementTextSingleLine.createInstance().setTitle("Pourcentage à l'export");
		adresseCompany = FormElementTextSingleLine.createInstance().setTitle("Adresse, n° ");
		localityCompany = FormElementTextSingleLine.createInstance().setTitle("Localité");
		adress = FormElementTextSingleLine.createInstance().setTitle("Adresse, n° ");
		locality = FormElementTextSingleLine.createInstance().setTitle("Localité");
		firstGodFather = FormElementPickerSingle.createInstance().setTitle("Premier parrain (nom, prénom)");
		secondGodFather = FormElementPickerSingle.createInstance().setTitle("Second parrain (nom, prénom) ");
		mail = FormElementTextEmail.createInstance().setTitle("Email");
		graduation = FormElementTextMultiLine.createInstance().setTitle("Diplôme(s) (institution et année de promotion)");
		otherMembers = FormElementTextMultiLine.createInstance().setTitle("Membres d'autres clubs / cercles");
		otherCompany = FormElementTextMultiLine.createInstance().setTitle("Mandats dans d'autres sociétés ou associations ");
		otherHobbies = FormElementTextMultiLine.createInstance().setTitle("Autres loisirs ");
		otherSports = FormElementTextMultiLine.createInstance().setTitle("Autres sports");
		phone = FormElementTextNumber.createInstance().setTitle("Téléphone");
		mobile = FormElementTextNumber.createInstance().setTitle("Mobile");
		ca = FormElementTextNumber.createInstance().setTitle("Chiffre d'affaires ");
		naceCode = FormElementTextNumber.createInstance().setTitle("Code(s) NACE ");
		numberEmployees = FormElementTextNumber.createInstance().setTitle("Nombre de personnes employées ");
		zipCompany = FormElementTextNumber.createInstance().setTitle("Code postal");
		tva = FormElementTextNumber.createInstance().setTitle("TVA");
		zip = FormElementTextNumber.createInstance().setTitle("Code postal");
		nativeLanguage = FormElementPickerSingle.createInstance().setTitle("Langue maternelle");
		civility = FormElementPickerSingle.createInstance().setTitle("Etat civil ");
		nationality = FormElementPickerSingle.createInstance().setTitle("Nationalité");
		activitySector = FormElementPickerMulti.createInstance().setTitle("Secteur d'activité");
		formation = FormElementPickerMulti.createInstance().setTitle("Formation universitaire");
		otherLanguages = FormElementPickerMulti.createInstance().setTitle("Autres langues");
		hobbies = FormElementPickerMulti.createInstance().setTitle("Loisirs, intérêts ");
		sport = FormElementPickerMulti.createInstance().setTitle("Sports");
		dob = FormElementPickerDate.createInstance().setTitle("Date de naissance");
		// The date picker uses the day/month/year pattern, for example 05/03/1980.
		dob.setDateFormat("dd/MM/yyyy");
		description = FormElementTextMultiLine.createInstance().setTitle("Description");
	}


	//Insert the data in the form elements
	private void insertValueInFormElement(Member user) {
		// Needs a non-null member: its university, activity sector, other language, hobby and
		// sport lists and its native language are dereferenced below without checks.
		name.setValue(user.getName());
		function.setValue(user.getFunction());
		phone.setValue(user.getPhone());
		mobile.setValue(user.getMobile());
		mail.setValue(user.getEmail());
		company.setValue(user.getCompany());
		// The native language picker gets its options here, and its name and value member after the
		// switch below.
		nativeLanguage.setOptionsMember(nativeLangueList);
		// For multi pickers the selected objects and the full option list are set separately, and
		// the shown value is a comma-joined string of the selected names.
		formation.setOptionsObjectSelected(user.getUniversityList());
		formation.setOptionsObject(universities);
		// Joins names with ", " between items only. Example: ["ULB", "UCL"] gives "ULB, UCL", one
		// item gives just its name, and an empty list gives "".
		String names ="";
		for (int i = 0; i< user.getUniversityList().size(); i++) {
			names += user.getUniversityList().get(i).getName();
			if (i< user.getUniversityList().size()-1){
				names+=", ";
			}
		}
		formation.setValue(names);
		otherLanguages.setOptionsObject(other_language);
		hobbies.setOptionsObject(hobbiesList);
		sport.setOptionsObject(sports);
		firstGodFather.setOptionsMember(memberList);
		secondGodFather.setOptionsMember(memberList);
		// Reverse of the save switch. A null code throws here, since a switch on a String
		// dereferences it, and an unknown code shows "Autres".
		switch (user.getNative_language()){
			case "de" :
				nativeLanguage.setValue("Allemand");
				break;
			case "en" :
				nativeLanguage.setValue("Anglais");
				break;
			case "es" :
				nativeLanguage.setValue("Espagnol");
				break;
			case "fr" :
				nativeLanguage.setValue("Français");
				break;
			case  "it" :
				nativeLanguage.setValue("Italien");
				break;
			case  "nl" :
				nativeLanguage.setValue("Néerlandais");
				break;
			default:
				nativeLanguage.setValue("Autres");
		}
		// The shown name is also the picker's value member, so an untouched picker saves the
		// same code back.
		ReceiveObject lang = new ReceiveObject();
		lang.setName(nativeLanguage.getValue());
		nativeLanguage.setValueMember(lang);
		otherFormation.setValue(user.getOtherUniversities());
		hightSchool.setValue(user.getEcoleSup());
		graduation.setValue(user.getGraduations());
		otherMembers.setValue(user.getOther_clubs());
		// Options for nationality and civility are set here, while their current values come
		// further down from the member's stored id and name.
		nationality.setOptionsMember(nationalityList);
		civility.setOptionsMember(civilityList);
		locality.setValue(user.getCity());
		adress.setValue(user.getStreet());
		zip.setValue(user.getZip());
		activitySector.setOptionsObjectSelected(user.getActivitySector());
		activitySector.setOptionsObject(activities);
		names ="";
		for (int i = 0; i< user.getActivitySector().size(); i++){
			names += user.getActivitySector().get(i).getName();
			if (i< user.getActivitySector().size()-1){
				names+=", ";
			}
		}
		activitySector.setValue(names);
		ca.setValue(user.getParentCa());
		exportPercent.setValue(user.getParent_percent_export());
		naceCode.setValue(user.getParent_nace_code());
		numberEmployees.setValue(user.getParent_number_employe());
		adresseCompany.setValue(user.getParent_street());
		zipCompany.setValue(user.getParent_zip());
		localityCompany.setValue(user.getParent_city());
		tva.setValue(user.getTva());
		// Loaded like the other fields, so a save without retyping keeps the stored mandates.
		otherCompany.setValue(user.getOther_company());
		dob.setValue(user.getDob());
		// The loaded value member carries the member's own id and name, so saving without touching
		// the picker posts the same pair back.
		ReceiveObject rjo = new ReceiveObject();
		rjo.setId(user.getNationality_id());
		rjo.setName(user.getNationality_name());
		nationality.setValueMember(rjo);
		nationality.setValue(rjo.getName());
		ReceiveObject civ = new ReceiveObject();
		civ.setId(user.getCivil_state_id());
		civ.setName(user.getCivil_state_name());
		civility.setValueMember(civ);
		civility.setValue(civ.getName());
		// The three pickers below got their option lists earlier in this method and now get their
		// selections and joined names, in the same way as formation.
		otherLanguages.setOptionsObjectSelected(user.getOther_lang());
		names ="";
		for (int i=0; i<user.getOther_lang().size(); i++){
			names += user.getOther_lang().get(i).getName();
			if (i<user.getOther_lang().size()-1){
				names+=", ";
			}
		}
		otherLanguages.setValue(names);
		hobbies.setOptionsObjectSelected(user.getHobbies());
		names ="";
		for (int i=0; i<user.getHobbies().size(); i++){
			names += user.getHobbies().get(i).getName();
			if (i<user.getHobbies().size()-1){
				names+=", ";
			}
		}
		hobbies.setValue(names);
		otherHobbies.setValue(user.getOther_hobbies());
		sport.setOptionsObjectSelected(user.getSports());
		names ="";
		for (int i=0; i<user.getSports().size(); i++){
			names += user.getSports().get(i).getName();
			if (i<user.getSports().size()-1){
				names+=", ";
			}
		}
		sport.setValue(names);
		otherSports.setValue(user.getOther_sport());
		// Godfather pickers get their value members from the stored ids and names, so unchanged
		// pickers save the same godfathers.
		ReceiveObject fg = new ReceiveObject();
		fg.setId(user.getGodfather1_id());
		fg.setName(user.getGodfather1_name());
		firstGodFather.setValueMember(fg);
		firstGodFather.setValue(fg.getName());
		ReceiveObject sg = new ReceiveObject();
		sg.setId(user.getGodfather2_id());
		sg.setName(user.getGodfather2_name());
		secondGodFather.setValueMember(sg);
		secondGodFather.setValue(sg.getName());
		description.setValue(user.getDescript());

	}

	//To add the data they will appear in the form
	private void insertInForm(List<BaseFormElement> formItems){
		// Order of this list is the order shown on screen. Every element from initFormElement
		// appears here once, grouped under the header added just before it.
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
		formItems.add(adress);
		formItems.add(zip);
		formItems.add(locality);
		formItems.add(dob);
		formItems.add(nationality);
		formItems.add(civility);
		formItems.add(nativeLanguage);
		formItems.add(otherLanguages);
		formItems.add(hobbies);
		formItems.add(otherHobbies);
		formItems.add(sport);
		formItems.add(otherSports);
		formItems.add(sectionGodFathers);
		formItems.add(firstGodFather);
		formItems.add(secondGodFather);
		formItems.add(sectionParametersSpaceMember);
		formItems.add(mail);
		formItems.add(sectionDescription);
		formItems.add(description);
		// Hands the whole list to the builder in one call after all values are set, so the rows
		// are shown already filled.
		mFormBuilder.addFormElements(formItems);
	}
}
