/*
 * Adapter that turns a list of list_halaman into cards. Each card shows the page name and an icon
 * loaded by Picasso, and a tap starts KostumPage with the page's id_page extra. Each holder looks
 * up its views once, so binding only sets content.
 */
package co.privatro.RECYCLE_OLAH;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AsyncTaskCompleteListener;
import co.privatro.DATA_OBJEK.list_halaman;
import co.privatro.KostumPage;
import co.privatro.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The shop's pages as cards with icon and name; a tap opens the page in KostumPage.
 */
public class Recycler_Halaman extends RecyclerView.Adapter<Recycler_Halaman.ViewHolder> {
    private ArrayList<list_halaman> rvData;
    private Activity activity;
    private AsyncTaskCompleteListener listener;

    public Recycler_Halaman(Activity activity, ArrayList<list_halaman> list, AsyncTaskCompleteListener listener) {
        this.rvData = list;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_halaman, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final list_halaman halaman = rvData.get(position);
        holder.nama_page.setText(halaman.getNama_page());
        // Only a non-empty icon string is loaded, with the about drawable shown until Picasso
        // finishes. getIcon_page must not return null, because isEmpty is called on it.
        if (!halaman.getIcon_page().isEmpty()) {
            Picasso.with(activity).load(halaman.getIcon_page()).placeholder(R.drawable.about).into(holder.icon_page);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page id is captured on each bind, so a recycled card opens the page it now
                // shows. HalamanTest checks that tapping the second card opens id_page 2.
                Intent page = new Intent(activity, KostumPage.class);
                page.putExtra("id_page", halaman.getId_page());
                activity.startActivity(page);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nama_page;
        ImageView icon_page;

        ViewHolder(View v) {
            super(v);
            nama_page = v.findViewById(R.id.nama_page);
            icon_page = v.findViewById(R.id.icon_page);
        }
    }
}
