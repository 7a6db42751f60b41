/*
 * Shows a list of ListDigital items as cards, each with a title and a price, and keeps one card
 * marked as selected. Tapping a card, or rebinding the chosen row, writes that item's price into
 * totalharga, passes its id to digital through setSelectedId and highlights the card in digital's
 * getWarnaBack colour. id_barang and list_card are the state shared between onBindViewHolder and
 * unsetAllButton.
 */
package co.privatro.FRAGMENT_UTAMA;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN.ListDigital;
import co.privatro.GueUtils;
import co.privatro.R;

import java.util.ArrayList;

class AdapterRecycleWidget extends RecyclerView.Adapter<AdapterRecycleWidget.ViewHolder> {
    Activity activity;
    ArrayList<ListDigital> listDigital;
    TextView totalharga;
    DialogWidgetDigital digital;
    /**
     * Holds every holder bound so far so unsetAllButton can reset them all. contains compares
     * holders by identity, so a recycled holder is stored once. None is ever removed, so the reset
     * loop also reaches holders that are off screen.
     */
    private ArrayList<AdapterRecycleWidget.ViewHolder> list_card = new ArrayList<>();
    /**
     * Starts as the selection passed in and is overwritten on each click, so the row whose id
     * matches is selected again whenever it is bound.
     */
    String id_barang;

    /**
     * 0 inflates cardview_widgetdigital and any other value inflates cardview_widgetdigital_list.
     * It is unboxed in that comparison, so it must not be null.
     */
    Integer orientasi;
    public AdapterRecycleWidget(Activity activity, ArrayList<ListDigital> listDigital, TextView totalharga,
                                DialogWidgetDigital digital, Integer orientasi, String id_barang) {
        this.activity = activity;
        this.listDigital = listDigital;
        this.totalharga=totalharga;
        this.digital=digital;
        this.orientasi=orientasi;
        this.id_barang=id_barang;
    }

    @NonNull
    @Override
    public AdapterRecycleWidget.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (orientasi==0) {
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_widgetdigital, parent, false);
        }
        else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_widgetdigital_list, parent, false);
        }
        return new AdapterRecycleWidget.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterRecycleWidget.ViewHolder holder, int position) {
        holder.txt_digital_judul.setText(GueUtils.getDigitalWidget(listDigital.get(position).getNama_barang(),30));
        holder.txt_digital_harga.setText(GueUtils.getAngkaHarga(listDigital.get(position).getHarga_barang()));
        if(!list_card.contains(holder)){
            list_card.add(holder);
        }

        // The listener captures position as it was at bind time, so a tap acts on the item that
        // was bound into this holder.
        holder.txt_digital_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalharga.setText(GueUtils.getAngkaHarga(listDigital.get(position).getHarga_barang()));
                digital.setSelectedId(listDigital.get(position).getId_barang());
                id_barang = listDigital.get(position).getId_barang();
                unsetAllButton(holder);
            }
        });
        // The unselected look is applied on every bind, because a recycled holder may still show
        // the selected card.
        holder.txt_digital_card.setCardBackgroundColor(Color.parseColor("#ffffff"));
        holder.txt_digital_card.animate().scaleX(1f).scaleY(1f).setDuration(135);
        holder.txt_digital_judul.setTextColor(Color.parseColor(digital.getWarnaBack()));
        holder.txt_digital_harga.setTextColor(Color.parseColor("#454545"));
        // select the chosen item again, at first the one that was passed in
        if (id_barang!=null&&!TextUtils.isEmpty(id_barang)){
            // performClick runs the same listener as a tap, so the total, the selected id and the
            // highlight are all set. This happens on every bind of the chosen row.
            if (id_barang.equals(listDigital.get(position).getId_barang())){
                holder.txt_digital_card.performClick();
            }
        }
    }
    /**
     * Resets every known card to the white, unscaled look and only then highlights the given
     * holder. In the reverse order the loop would undo the highlight, because that holder is
     * itself in list_card.
     */
    private void unsetAllButton(ViewHolder holder){
        for(AdapterRecycleWidget.ViewHolder button: list_card){
            button.txt_digital_card.setCardBackgroundColor(Color.parseColor("#ffffff"));

            button.txt_digital_judul.setTextColor(Color.parseColor(digital.getWarnaBack()));
            button.txt_digital_harga.setTextColor(Color.parseColor("#454545"));
            button.txt_digital_card.animate().scaleX(1f).scaleY(1f).setDuration(135);
        }

        holder.txt_digital_card.setCardBackgroundColor(Color.parseColor(digital.getWarnaBack()));

        holder.txt_digital_judul.setTextColor(Color.parseColor("#ffffff"));
        holder.txt_digital_harga.setTextColor(Color.parseColor("#ffffff"));
        // The selected card shrinks to 98 percent over 135 ms while the others animate back to
        // full size.
        holder.txt_digital_card.animate().scaleX(0.98f).scaleY(0.98f).setDuration(135);
    }
    @Override
    public int getItemCount() {
        return listDigital.size();
    }

    /**
     * Always 0, so all rows share one view type. The layout is chosen by orientasi instead, which
     * stays fixed for the adapter's life.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
         TextView txt_digital_harga, txt_digital_judul;
        CardView txt_digital_card;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_digital_card=itemView.findViewById(R.id.txt_digital_card);
            txt_digital_judul=itemView.findViewById(R.id.txt_digital_judul);
            txt_digital_harga=itemView.findViewById(R.id.txt_digital_harga);
        }
    }

}
