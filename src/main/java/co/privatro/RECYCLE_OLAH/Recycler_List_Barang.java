/*
 * Shows product cards in a paged list, where a null entry in the list stands for a loading row at
 * the end. getItemViewType maps null to the loading type, onCreateViewHolder inflates item_loading
 * or cardview_list_utama to match, and onBindViewHolder fills product rows with the image, prices,
 * discount, location, wholesale and delivery labels and quick-action buttons. removeNull drops
 * whatever entry is last, so paging depends on the order addNullData, then removeNull, then
 * addData. The buy action opens Detail_Barang, while the cart and favourite actions send a request
 * through OkhttpRequester only when the host is CariActivity or KategoriActivity. lastPosition and
 * animDelay persist across binds so that newly shown rows animate in a staggered way.
 */
package co.privatro.RECYCLE_OLAH;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.CariActivity;
import co.privatro.DATA_OBJEK.list_data_barang_utama;
import co.privatro.Detail_Barang;
import co.privatro.GueUtils;
import co.privatro.KategoriActivity;
import co.privatro.OkhttpRequester;
import co.privatro.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Recycler_List_Barang extends RecyclerView.Adapter<Recycler_List_Barang.ViewHolder> {

    /**
     * Shared with the caller and changed in place by addNullData, removeNull and addData; null
     * entries are loading placeholders.
     */
    private ArrayList<list_data_barang_utama> rvData;
    private Activity activity;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Duration in ms of the next entry animation; it grows by 30 for each animated row and goes
     * back to 200 whenever the loading row is bound.
     */
    private int animDelay = 200;
    /**
     * Highest position animated so far; rows at or below it are not animated again when scrolled
     * back into view.
     */
    private int lastPosition = -1;


    public Recycler_List_Barang(Activity activity,ArrayList<list_data_barang_utama> list,RecyclerView recyclerView){
        this.rvData = list;
        this.activity = activity;


    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_utama,parent,false);

            return new DataViewHolder(v);
        } else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading,parent,false);
            return new ProgressViewHolder(v);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only a null entry gives VIEW_TYPE_LOADING, so a product entry has to be non-null to be
        // drawn as a card.
        return rvData.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Loading rows have nothing to bind, so only product rows enter this branch.
        if (holder instanceof DataViewHolder) {
            setAnimation(holder.itemView, position);

            // When the image URL is empty nothing is loaded into gambar_barang, and it shows the
            // layout's own image again.
            if (!rvData.get(position).getUrl_gambar_barang().equals("")) {
                Picasso.with(activity)
                        .load(rvData.get(position).getUrl_gambar_barang())
                        .error(R.drawable.about)
                        .fit()
                        .placeholder(R.drawable.progress_image)
                        .into(holder.gambar_barang);
            } else {
                // Cancels any load still pending for this reused ImageView, so an image requested
                // for an earlier row cannot arrive after the placeholder is set.
                Picasso.with(activity).cancelRequest(holder.gambar_barang);
                holder.gambar_barang.setImageResource(R.drawable.progress_image);
            }

            holder.nama_barang.setText(rvData.get(position).getNama_barang());
            holder.harga_barang.setText(GueUtils.getAngkaHarga(rvData.get(position).getHarga_barang()));
            holder.kondisi_barang.setText(rvData.get(position).getKondisi_barang());

            // The listener reads the entry when tapped and passes its id_barang as the only extra
            // to Detail_Barang.
            holder.cvMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detail_barang = new Intent(activity, Detail_Barang.class);
                    detail_barang.putExtra("id_barang", rvData.get(position).getId_barang());
                    activity.startActivity(detail_barang);
                }
            });


            // A harga_asli of "0", the text "null" or an empty string means there is no original
            // price, so the discount row is hidden; any other value has to parse as a float.
            if (rvData.get(position).getHarga_asli().equals("0") ||
                    rvData.get(position).getHarga_asli().equals("null") ||
                    rvData.get(position).getHarga_asli().equals("")) {
                holder.linier_diskon.setVisibility(View.GONE);
            } else {
                holder.linier_diskon.setVisibility(View.VISIBLE);
                // Discount percent = (original − price) / original × 100, rounded down; e.g.
                // original 100000 and price 75000 give 25000 / 100000 × 100 = 25, shown as "25%".
                float hasil = ((Float.parseFloat(rvData.get(position).getHarga_asli()) - Float.parseFloat(rvData.get(position).getHarga_barang()))/Float.parseFloat(rvData.get(position).getHarga_asli()))*100;
                long round_int = Math.round(Math.floor(hasil));
                holder.diskon.setText(String.valueOf(round_int)+"%");
                holder.harga_asli.setText(GueUtils.getAngkaHarga(rvData.get(position).getHarga_asli()));
                // ORs strike-through into the existing paint flags instead of replacing them, so
                // the other flags on harga_asli are kept.
                holder.harga_asli.setPaintFlags(holder.harga_asli.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            // When GueUtils.getShowLokasi is false, prov is not touched at all and keeps its
            // current text and visibility.
            if (GueUtils.getShowLokasi(activity)) {

                if (rvData.get(position).getProvinsi() != null) {
                    holder.prov.setVisibility(View.VISIBLE);

                    // "-" is shown as "Produk Digital", while a null province makes prov
                    // INVISIBLE, which, unlike GONE, keeps its space in the row.
                    if (rvData.get(position).getProvinsi().equals("-")) {
                        holder.prov.setText("Produk Digital");
                    } else {
                        holder.prov.setText(rvData.get(position).getProvinsi());
                    }

                } else {
                    holder.prov.setVisibility(View.INVISIBLE);
                }
            }

            // The label is emptied rather than hidden, so the view still takes up its place in the
            // card.
            if (rvData.get(position).getGrosir().equals("") || rvData.get(position).getGrosir().equals("null")) {
                holder.grosir_txt.setText("");
            } else {
                holder.grosir_txt.setText("Grosir");
            }


            // Only visibility changes here; this adapter never sets the delivery text itself.
            if (rvData.get(position).getDelivery_txt().equals("") || rvData.get(position).getDelivery_txt().equals("null")){
                holder.delivery_txt.setVisibility(View.GONE);
            } else{
                holder.delivery_txt.setVisibility(View.VISIBLE);
            }

            //jika ada daftar_aksi, tampilkan linierlayout aksi cepat
            //lalu tampilkan tiap imagebutton yang aktif beserta onClickListener-nya

            if (rvData.get(position).getDaftar_aksi() != null){
                holder.linier_aksicepat.setVisibility(View.VISIBLE);

                // optBoolean returns false for a missing key, so each of fav, ker and bel is shown
                // only when set to true, and each shown button gets a listener that reads the
                // entry's id_barang when tapped.
                if (rvData.get(position).getDaftar_aksi().optBoolean("fav", false)){
                    holder.aksi_fav.setVisibility(View.VISIBLE);

                    holder.aksi_fav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            addToFav(rvData.get(position).getId_barang());

                        }
                    });
                } else {
                    holder.aksi_fav.setVisibility(View.GONE);
                }

                if (rvData.get(position).getDaftar_aksi().optBoolean("ker", false)){
                    holder.aksi_ker.setVisibility(View.VISIBLE);

                    holder.aksi_ker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            addToKer(rvData.get(position).getId_barang());

                        }
                    });
                } else {
                    holder.aksi_ker.setVisibility(View.GONE);
                }

                if (rvData.get(position).getDaftar_aksi().optBoolean("bel", false)){
                    holder.aksi_bel.setVisibility(View.VISIBLE);

                    holder.aksi_bel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            addToBeli(rvData.get(position).getId_barang());

                        }
                    });
                } else {
                    holder.aksi_bel.setVisibility(View.GONE);
                }
            } else {
                // Without daftar_aksi the whole quick-action bar is GONE, and the visibility of
                // each button inside it is left as it was.
                holder.linier_aksicepat.setVisibility(View.GONE);
            }


        } else{
            // Binding the loading row resets the delay, so the rows of the next page start again
            // at 200 ms.
            animDelay = 200;
        }











    }

    /**
     * Buy quick action: when the activity exists, is not destroyed and passes
     * GueUtils.onStatusAkunCheck, it opens Detail_Barang with aksicepat set to true next to
     * id_barang.
     */
    private void addToBeli(String id_barang) {

        if (activity != null && !activity.isDestroyed()) {

            if (GueUtils.onStatusAkunCheck(activity)) {

                Intent detail_barang = new Intent(activity, Detail_Barang.class);
                detail_barang.putExtra("id_barang", id_barang);
                detail_barang.putExtra("aksicepat", true);
                activity.startActivity(detail_barang);
            }
        }



    }

    /**
     * Cart quick action: after the account check it builds the request params and sends them with
     * code 3 from CariActivity or code 5 from KategoriActivity, passing the activity as the last
     * argument; any other host sends nothing.
     */
    private void addToKer(String id_barang) {

        if (GueUtils.onStatusAkunCheck(activity)) {

                HashMap<String, String> params = new HashMap<>();
                // url is the helpclient string with the endpoint path appended, and r comes from
                // the width_sign_title string resource.
                params.put("url",activity.getString(R.string.helpclient)+"transaksi/cart.php");
                params.put("r",activity.getString(R.string.width_sign_title));
                params.put("id_barang",id_barang);
                params.put("id_user",GueUtils.id_user(activity));

                if (activity != null && activity instanceof CariActivity) {
                    new OkhttpRequester(activity, params, 3, (CariActivity) activity);
                } else if (activity instanceof KategoriActivity) {
                    new OkhttpRequester(activity, params, 5, (KategoriActivity) activity);
                }

        }
    }

    /**
     * Favourite quick action: the same params as addToKer but for akun/favorite.php and with codes
     * 2 and 4, plus a progress dialog shown right after the request is created; any other host
     * gets neither the request nor the dialog.
     */
    private void addToFav(String id_barang) {
        if (GueUtils.onStatusAkunCheck(activity)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("url",activity.getString(R.string.helpclient)+"akun/favorite.php");
            params.put("r",activity.getString(R.string.width_sign_title));
            params.put("id_barang",id_barang);
            params.put("id_user",GueUtils.id_user(activity));

            if (activity != null && activity instanceof CariActivity) {

                new OkhttpRequester(activity,params,2,(CariActivity)activity);
                GueUtils.showSimpleProgressDialog(activity,"Tunggu sebentar","Sedang menambahkan item ke favorit",true);


            } else if (activity instanceof KategoriActivity) {

                new OkhttpRequester(activity,params,4,(KategoriActivity) activity);
                GueUtils.showSimpleProgressDialog(activity,"Tunggu sebentar","Sedang menambahkan item ke favorit",true);

            }

        }
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * Scales the row from zero to full size around its centre; e.g. positions 0, 1 and 2 bound in
     * order animate for 200, 230 and 260 ms, and binding 1 again later does nothing because 1 is
     * not above lastPosition 2.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(animDelay);
            viewToAnimate.startAnimation(anim);
            animDelay += 30;
            lastPosition = position;
        }
    }



    public void addNullData() {

        // Appends the loading placeholder; with 10 items it goes to index 10 and the size becomes
        // 11.
        rvData.add(null);
        notifyItemInserted(rvData.size() - 1);
    }

    public void removeNull() {
        // Removes the last entry, whatever it is, so call this only while the placeholder is last;
        // on an empty list remove(-1) throws. After removal the size equals the removed index,
        // e.g. 11 becomes 10, so notifyItemRemoved(10) names the right row.
        rvData.remove(rvData.size() - 1);
        notifyItemRemoved(rvData.size());
    }

    public void addData(ArrayList<list_data_barang_utama> newData) {
        // Appends a page and redraws every row; if removeNull was not called first, the
        // placeholder stays between the old items and the new ones.
        rvData.addAll(newData);
        this.notifyDataSetChanged();
    }


    /**
     * Holder for the loading row; onBindViewHolder recognises it by class and binds nothing.
     */
    class ProgressViewHolder extends ViewHolder {


        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DataViewHolder extends ViewHolder {

        DataViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds all product views once per inflated row; ProgressViewHolder runs the same lookups on
     * item_loading.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView nama_barang;
        TextView harga_barang;
        ImageView gambar_barang;
        CardView cvMain;
        TextView kondisi_barang;
        TextView grosir_txt;
        TextView diskon;
        TextView harga_asli;
        LinearLayout linier_diskon;
        TextView prov;
        TextView delivery_txt;


        //Layout Aksi Cepat
        LinearLayout linier_aksicepat;
        ImageButton aksi_fav;
        ImageButton aksi_ker;
        ImageButton aksi_bel;


        ViewHolder(View v){
            super(v);

            nama_barang = v.findViewById(R.id.nama_barang);
            harga_barang = v.findViewById(R.id.harga_barang);
            kondisi_barang = v.findViewById(R.id.kondisi_barang);
            gambar_barang = v.findViewById(R.id.gambar_barang);
            cvMain = v.findViewById(R.id.data_cardview);
            grosir_txt = v.findViewById(R.id.grosir_txt);
            diskon = v.findViewById(R.id.diskon);
            harga_asli = v.findViewById(R.id.harga_asli);
            linier_diskon = v.findViewById(R.id.linier_diskon);
            prov = v.findViewById(R.id.prov);
            delivery_txt = v.findViewById(R.id.delivery_txt);

            linier_aksicepat = v.findViewById(R.id.linier_aksicepat);
            aksi_fav= v.findViewById(R.id.aksi_fav);
            aksi_ker = v.findViewById(R.id.aksi_ker);
            aksi_bel = v.findViewById(R.id.aksi_bel);


        }
    }

}
