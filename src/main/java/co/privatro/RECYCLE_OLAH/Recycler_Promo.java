/*
 * Shows vouchers as cards with type, value, minimum spend, code, end date and limit, and copies a
 * voucher's code to the clipboard when its copy icon is tapped. onBindViewHolder formats each
 * entry according to its tipe, and the copy listener reads the code again at tap time. The
 * separate context supplies the clipboard service, while the activity is used for the success
 * toast.
 */
package co.privatro.RECYCLE_OLAH;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.DATA_OBJEK.list_promo;
import co.privatro.GueUtils;
import co.privatro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class Recycler_Promo extends RecyclerView.Adapter<Recycler_Promo.ViewHolder> {

    /**
     * The caller's list; it is read by position and never changed here.
     */
    private ArrayList<list_promo> rvData;
    private Activity activity;
    private Context context;


    public Recycler_Promo(Activity activity, ArrayList<list_promo> list, Context context){
        this.rvData = list;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_voucher,parent,false);

        return new DataViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {





            // The upper-cased type is the default label, which the gratis_ongkir case replaces
            // below.
            holder.tipe_voucher.setText(rvData.get(position).getTipe().toUpperCase());
            // diskon shows the amount with a % suffix and potongan shows it as a formatted price,
            // while gratis_ongkir hides the amount; any other type leaves the text in potongan as
            // it was.
            switch (rvData.get(position).getTipe()) {
                case "diskon":
                    holder.potongan.setText(rvData.get(position).getJumlah_potongan()+"%");
                    break;
                case "potongan":
                    holder.potongan.setText(GueUtils.getAngkaHarga(rvData.get(position).getJumlah_potongan()));
                    break;
                case "gratis_ongkir":
                    holder.tipe_voucher.setText("GRATIS ONGKIR");
                    holder.potongan.setVisibility(View.GONE);
                    break;
            }

            // A minimum of "0" hides the row; its text is still set below but is not visible.
            if (rvData.get(position).getMinimal_belanja().equals("0")) {
                holder.minimal_belanja.setVisibility(View.GONE);
            }

            holder.minimal_belanja.setText("Minimal Belanja "+GueUtils.getAngkaHarga(rvData.get(position).getMinimal_belanja()));
            holder.kode_voucher.setText(rvData.get(position).getKode_voucher());
            holder.tanggal_berakhir.setText("Berlaku Sampai "+rvData.get(position).getTanggal_berakhir());
            holder.limit.setText("Limit "+rvData.get(position).getLimit_voucher()+" voucher");


            holder.copy_voucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code of the entry at the bound position becomes the primary clip,
                    // replacing whatever was there, and a success toast confirms the copy.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", rvData.get(position).getKode_voucher());

                    clipboard.setPrimaryClip(clip);
                    Toasty.success(activity,"Kode Voucher telah disalin", Toast.LENGTH_LONG, true).show();
                }
            });



    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * Turns on the view's drawing cache, builds it and returns its bitmap; caching stays enabled
     * on the view afterwards.
     */
    public Bitmap loadBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    class DataViewHolder extends ViewHolder {

        DataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tipe_voucher;
        TextView kode_voucher;
        TextView tanggal_berakhir;
        TextView minimal_belanja;
        TextView potongan;
        TextView limit;

        ImageView copy_voucher;
        CardView cardview_voucher;

        ViewHolder(View v){
            super(v);

            cardview_voucher = v.findViewById(R.id.cardview_voucher);
            kode_voucher = v.findViewById(R.id.kode_voucher);
            tanggal_berakhir= v.findViewById(R.id.tanggal_berakhir);
            copy_voucher = v.findViewById(R.id.copy_voucher);
            tipe_voucher = v.findViewById(R.id.tipe_voucher);
            minimal_belanja = v.findViewById(R.id.minimal_belanja);
            potongan = v.findViewById(R.id.potongan);
            limit = v.findViewById(R.id.limit);

        }
    }
    /**
     * Each position is its own view type, so a holder is reused only for the same position and the
     * views hidden for one voucher do not stay hidden for a different one.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids are simply the list indexes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
