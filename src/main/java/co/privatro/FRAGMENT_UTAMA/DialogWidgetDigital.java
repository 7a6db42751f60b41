/*
 * Shows a full-screen dialog that lists the options of one ListTampilan entry, takes a typed entry
 * from the user and, on purchase, opens the single-transaction confirmation screen. The caller
 * must pass the data through setAdapter before the dialog starts, and onCreate restores the same
 * data from the saved Bundle after recreation. onCreateView only looks up the views; onStart binds
 * the list, title, caption and buy button once, guarded by isloaded. The chosen option arrives
 * through setSelectedId, and setOnBuy checks both the entry and that choice before starting the
 * next activity.
 */
package co.privatro.FRAGMENT_UTAMA;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN.ListDigital;
import co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN.ListTampilan;
import co.privatro.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.privatro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class DialogWidgetDigital extends DialogFragment {

	TextView txt_digital_caption, txt_digital_edit, wdigital_title, harga_digital;
	Button btn_beli;
	RecyclerView rv_widgetdigital;
	/**
	 * selectedid stays null until setSelectedId is called, while id_barang is the id handed to
	 * setAdapter.
	 */
	String selectedid, judul, id_barang;
	ArrayList<ListDigital> listDigital;
	/**
	 * orientasi 0 selects a two-column grid and any other value a single-column list; tipeinput 1
	 * switches the entry field to a numeric keyboard.
	 */
	Integer tipeinput, orientasi = 0;
	/**
	 * Set once onStart has bound the views, so later onStart calls, for example after returning
	 * from the confirmation activity, neither rebuild the adapter nor reattach listeners.
	 */
	boolean isloaded = false;
	ListTampilan list_tampilan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View dialog = inflater.inflate(R.layout.dialog_widgetdigital, container, false);

		ImageButton btn_close    = dialog.findViewById(R.id.button_close);
		wdigital_title           = dialog.findViewById(R.id.wdigital_title);
		btn_beli                 = dialog.findViewById(R.id.btn_beli);
		harga_digital            = dialog.findViewById(R.id.harga_digital);
		txt_digital_caption      = dialog.findViewById(R.id.txt_digital_caption);
		txt_digital_edit         = dialog.findViewById(R.id.txt_digital_edit);
		rv_widgetdigital         = dialog.findViewById(R.id.rv_widgetdigital);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return dialog;
	}

	/**
	 * Caches the id and the display data. The input type and caption come from the first element
	 * of the data array only, so an empty array throws here. Call this before the dialog starts,
	 * because onStart skips binding while listDigital is null.
	 */
	public void setAdapter(String id_barang, ListTampilan list_tampilan) {
		this.list_tampilan=list_tampilan;
		this.id_barang=id_barang;
		this.judul=list_tampilan.getNama_tampilan();
		listDigital = list_tampilan.getData_array();
		orientasi = list_tampilan.getOrientasi();
		tipeinput=listDigital.get(0).getInput();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
		// The system recreates the dialog, on a rotation for one, without calling setAdapter.
		if (savedInstanceState != null) {
			setAdapter(savedInstanceState.getString("id_barang"), (ListTampilan) savedInstanceState.getSerializable("list_tampilan"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the selected option id in place of the original when one was chosen, so after
		// recreation setAdapter receives that id as id_barang.
		outState.putString("id_barang", selectedid != null ? selectedid : id_barang);
		outState.putSerializable("list_tampilan", list_tampilan);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
		}
		// Binding waits until here because the views exist only after onCreateView. It runs only
		// when data was supplied and binding has not happened yet.
		if(!isloaded && listDigital !=null){
			AdapterRecycleWidget adw = new AdapterRecycleWidget(getActivity(), listDigital, harga_digital,this,orientasi,id_barang);
			if(orientasi==0){
				GridLayoutManager grid = new GridLayoutManager(getActivity(),2);
				rv_widgetdigital.setLayoutManager(grid);
			}else{
				LinearLayoutManager lm = new LinearLayoutManager(getActivity());
				rv_widgetdigital.setLayoutManager(lm);
			}
			rv_widgetdigital.setAdapter(adw);
			rv_widgetdigital.setHasFixedSize(true);

			wdigital_title.setText(judul);

			txt_digital_caption.setText(listDigital.get(0).getCaption());
			txt_digital_edit.setHint(listDigital.get(0).getCaption());
			btn_beli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setOnBuy();
				}
			});
			if(tipeinput==1){
				txt_digital_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			txt_digital_edit.requestFocus();
			isloaded = true;
		}
	}
	public void setSelectedId(String id){
		this.selectedid=id;
	}
	private void setOnBuy() {
		// The checks run in order. An empty entry shows an inline error and opens the soft
		// keyboard; a missing selection shows a warning toast.
		if (TextUtils.isEmpty(txt_digital_edit.getText().toString())) {
			txt_digital_edit.setError("Silahkan isi kolom ini");
			txt_digital_edit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(txt_digital_edit, InputMethodManager.SHOW_IMPLICIT);
		}else if(selectedid==null && TextUtils.isEmpty(selectedid)){
			Toasty.warning(getActivity(),"Silahkan pilih opsi yang tersedia terlebih dulu",Toast.LENGTH_LONG).show();
		}else if(isVisible() && getActivity()!=null && !getActivity().isDestroyed()) {
			Intent intent = new Intent(getActivity(), KonfirmasiTranskasiSingle.class);
			intent.putExtra("id_barang", selectedid);
			intent.putExtra("jumlah_item", "1");
			intent.putExtra("catatan_tambahan", txt_digital_edit.getText().toString());
			startActivity(intent);
		}
	}
	/**
	 * Relies on setAdapter having stored list_tampilan; before that call, list_tampilan is null.
	 */
	public String getWarnaBack() {
		return list_tampilan.getWarna_background();
	}
}
