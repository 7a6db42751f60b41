/*
 * Adapter for the account menu, fed a list of list_listmenu rows. getItemViewType returns each
 * row's tipe. onCreateViewHolder picks the header layout for tipe 2 and the menu layout for any
 * other value. onBindViewHolder fills the title, icon and tap, and a tap goes through openTujuan,
 * which maps the row's tujuan code to one of six screens and starts it from the hosting activity.
 */
package co.privatro.RECYCLE_OLAH;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AKUN.LaporkanAplikasi;
import co.privatro.AKUN.ListHalamanActivity;
import co.privatro.AKUN.PromoActivity;
import co.privatro.DATA_OBJEK.list_listmenu;
import co.privatro.KategoriActivity;
import co.privatro.KontakActivity;
import co.privatro.KostumPage;
import co.privatro.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Account menu: headers (tipe 2) and entries (tipe 0 and 1). An entry's tujuan names the screen a
 * tap opens; an unknown tujuan opens nothing.
 */
public class Recycler_Akun extends RecyclerView.Adapter<Recycler_Akun.ViewHolder> {
    /**
     * These codes are matched against a row's tujuan in openTujuan, so each must stay distinct,
     * and whatever builds the rows must use the same numbers.
     */
    public static final int PROMO = 1;
    public static final int HALAMAN = 2;
    public static final int KONTAK = 3;
    public static final int KOSTUM_PAGE = 4;
    public static final int KATEGORI = 5;
    public static final int LAPORAN = 21;
    /**
     * Same value as HALAMAN, but it is compared with tipe, not tujuan, so the two never clash.
     */
    private static final int VIEW_TYPE_HEADER = 2;

    private ArrayList<list_listmenu> rvData;
    private Activity activity;
    /**
     * Must not be null, because onBindViewHolder unboxes it.
     */
    private Boolean tint;

    public Recycler_Akun(Activity activity, ArrayList<list_listmenu> list, Boolean tint) {
        this.rvData = list;
        this.activity = activity;
        this.tint = tint;
    }

    @Override
    public int getItemViewType(int position) {
        // Because tipe doubles as the view type, RecyclerView pools header holders apart from menu
        // holders; tipe 0 and 1 both get the menu layout.
        return rvData.get(position).getTipe();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_HEADER ? R.layout.list_akun_header : R.layout.list_akun_menu;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final list_listmenu menu = rvData.get(position);
        holder.judul_menu.setText(menu.getJudul_menu());
        // Headers stop after their title, so they get no icon and no tap listener.
        if (menu.getTipe() == VIEW_TYPE_HEADER) {
            return;
        }
        // An icon URL wins over the drawable id; an entry with neither keeps the layout's icon.
        if (!TextUtils.isEmpty(menu.getPath_url()) && !menu.getPath_url().equals("null")) {
            // The string "null" counts as no URL, the same as empty or null. Picasso shows the
            // about drawable while it loads.
            Picasso.with(activity).load(menu.getPath_url()).placeholder(R.drawable.about).into(holder.icon_menu);
        } else if (menu.getPath_id() != 0) {
            // A path_id of 0 means there is no drawable to show.
            holder.icon_menu.setImageResource(menu.getPath_id());
        }
        if (tint) {
            // One flag for the whole adapter. setColorFilter with a bare colour uses SRC_ATOP, so
            // loaded images are dyed dark gray as well.
            holder.icon_menu.setColorFilter(Color.parseColor("#454545"));
        }
        // The listener is set again on every bind and captures this row, so a reused holder never
        // opens the previous row's screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTujuan(menu);
            }
        });
    }

    /**
     * Only KOSTUM_PAGE and KATEGORI pass the row's id, as id_page and id_kategori; the other
     * screens open with no extras. The activity given to the constructor starts the screen, so it
     * must still be alive when the row is tapped.
     */
    private void openTujuan(list_listmenu menu) {
        Intent intent;
        switch (menu.getTujuan()) {
            case PROMO:
                intent = new Intent(activity, PromoActivity.class);
                break;
            case HALAMAN:
                intent = new Intent(activity, ListHalamanActivity.class);
                break;
            case KONTAK:
                intent = new Intent(activity, KontakActivity.class);
                break;
            case KOSTUM_PAGE:
                intent = new Intent(activity, KostumPage.class);
                intent.putExtra("id_page", menu.getId());
                break;
            case KATEGORI:
                intent = new Intent(activity, KategoriActivity.class);
                intent.putExtra("id_kategori", menu.getId());
                break;
            case LAPORAN:
                intent = new Intent(activity, LaporkanAplikasi.class);
                break;
            default:
                return;
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * One holder serves both layouts, so both need judul_menu, and the menu layout also needs
     * icon_menu.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView judul_menu;
        ImageView icon_menu;

        ViewHolder(View v) {
            super(v);
            judul_menu = v.findViewById(R.id.judul_menu);
            icon_menu = v.findViewById(R.id.icon_menu);
        }
    }
}
