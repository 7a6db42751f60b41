/*
 * Shows a list of contact entries as cards, each with a caption coloured and a logo loaded by
 * Picasso according to its sosial_media value, and runs a matching action when a card is tapped.
 * onCreateViewHolder inflates cardview_kontak, the ViewHolder finds its three views, and
 * onBindViewHolder fills them from the list entry at the bound position. The click listener reads
 * that entry again at tap time. The list passed to the constructor is shared with the caller and
 * is only read here, never changed.
 */
package co.privatro.RECYCLE_OLAH;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.KontakActivity;
import co.privatro.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Recycler_Kontak extends RecyclerView.Adapter<Recycler_Kontak.ViewHolder> {


    /**
     * The caller's list, not copied; every bind and every click reads from it by position.
     */
    private ArrayList<KontakActivity.list_kontak> rvData;
    private Activity activity;
    private Context context;


    /**
     * Only stores the activity and the list; the activity serves as the Picasso context and is
     * also used to start intents and build dialogs.
     */
    public Recycler_Kontak(Activity activity,ArrayList<KontakActivity.list_kontak> list){
        this.rvData = list;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_kontak,parent,false);

        return new DataViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        // The sosial_media value picks both the caption colour and the logo that is loaded; switch
        // on a String uses equals, so it must match a case label exactly, e.g. "Whatsapp" matches
        // but "WhatsApp" does not.
        String app = rvData.get(position).getSosial_media();

        holder.caption_kontak.setText(rvData.get(position).getCaption());

        switch (app) {
            case "Facebook":

                holder.caption_kontak.setTextColor(Color.parseColor("#1877f2"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/0.png")
                        .into(holder.logososial);
                break;

            case "Twitter":

                holder.caption_kontak.setTextColor(Color.parseColor("#1da1f2"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/1.png")
                        .into(holder.logososial);
                break;

            case "Instagram":

                holder.caption_kontak.setTextColor(Color.parseColor("#c32aa3"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/2.png")
                        .into(holder.logososial);
                break;
            case "Youtube":

                holder.caption_kontak.setTextColor(Color.parseColor("#ff0000"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/3.png")
                        .into(holder.logososial);
                break;
            case "Whatsapp":

                holder.caption_kontak.setTextColor(Color.parseColor("#25d366"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/4.png")
                        .into(holder.logososial);
                break;
            case "Pinterest":

                holder.caption_kontak.setTextColor(Color.parseColor("#35465d"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/5.png")
                        .into(holder.logososial);
                break;
            case "LinkedIn":

                holder.caption_kontak.setTextColor(Color.parseColor("#35465d"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/6.png")
                        .into(holder.logososial);
                break;
            case "Email":

                holder.caption_kontak.setTextColor(Color.parseColor("#1D1D1D"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/7.png")
                        .into(holder.logososial);
                break;
            case "Alamat":

                holder.caption_kontak.setTextColor(Color.parseColor("#1D1D1D"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/8.png")
                        .into(holder.logososial);
                break;

            case "Nomor Telepon":

                holder.caption_kontak.setTextColor(Color.parseColor("#1D1D1D"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/9.png")
                        .into(holder.logososial);
                break;
            case "Alamat Website/blog":
                holder.caption_kontak.setTextColor(Color.parseColor("#1D1D1D"));
                Picasso.with(activity)
                        .load("https://api.tokoku.example/admin/images/kontak/10.png")
                        .into(holder.logososial);
                break;
            // Any other value sets neither colour nor logo, so the caption colour and the logo
            // stay unchanged.
            default:
                break;
        }
        holder.cardview_kontak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Read when the card is tapped, using the position captured at bind time, so it is
                // whatever entry sits at that index at tap time.
                final String tujuan =rvData.get(position).getTujuan();


                switch (rvData.get(position).getSosial_media()){
                    case "Email":
                        try {
                            // ACTION_SENDTO with a mailto: URI targets mail apps, and Uri.encode
                            // keeps characters such as spaces or + intact in the address; an
                            // ActivityNotFoundException is caught and the tap then does nothing.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + Uri.encode(tujuan)));
                            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
                        }catch (ActivityNotFoundException e){}

                        break;

                    case "Alamat":

                        // Addresses are not opened in another app; they are shown in a dialog
                        // titled with the caption, and the null listener on "Tutup" only dismisses
                        // it.
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        alert.setTitle(rvData.get(position).getCaption());
                        alert.setMessage(tujuan);
                        alert.setPositiveButton("Tutup", null);
                        alert.show();

                        break;

                    case "Nomor Telepon":
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent Telp = new Intent(Intent.ACTION_DIAL);
                        Telp.setData(Uri.parse("tel:" + tujuan));
                        activity.startActivity(Telp);
                        break;

                    default:

                        if (URLUtil.isHttpsUrl(tujuan) || URLUtil.isHttpUrl(tujuan)){
                            Intent sosmed = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(tujuan));
                            activity.startActivity(sosmed);

                        } else {
                            Intent sosmed = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://" + tujuan));
                            activity.startActivity(sosmed);

                        }





                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return rvData.size();
    }



    /**
     * Concrete holder returned by onCreateViewHolder; it adds nothing to ViewHolder.
     */
    class DataViewHolder extends Recycler_Kontak.ViewHolder {

        DataViewHolder(View itemView) {
            super(itemView);
        }
    }





    /**
     * Finds the caption, logo and card views once per inflated row, so later binds do not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView caption_kontak;
        ImageView logososial;
        CardView cardview_kontak;

        ViewHolder(View v){
            super(v);

            caption_kontak = v.findViewById(R.id.caption_kontak);
            logososial = v.findViewById(R.id.logososial);
            cardview_kontak = v.findViewById(R.id.cardview_kontak);



        }
    }
    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for that same position and inflates a new row for every other position.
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
