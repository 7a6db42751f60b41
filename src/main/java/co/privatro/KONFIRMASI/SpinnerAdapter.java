/*
 * Adapts a list of ListRekening entries to a spinner, with each row showing the account name and
 * an optional image. A new row is inflated on every getView call. The image URL picks one of three
 * cases: the image is hidden, a built-in drawable is shown, or Picasso loads the image.
 */
package co.privatro.KONFIRMASI;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.privatro.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
    ArrayList<ListRekening> ListRek;
    LayoutInflater inflter;
    Activity activity;

    public SpinnerAdapter(Activity act,ArrayList<ListRekening> list) {
        ListRek = list;
        activity=act;
        inflter = (LayoutInflater .from(activity));
    }

    @Override
    public int getCount() {
        return ListRek.size();
    }

    @Override
    public Object getItem(int i) {
        return ListRek.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The recycled view passed in is ignored, so each call inflates a new row.
        view = inflter.inflate(R.layout.spinner_rek_txt, null);
        TextView names = view.findViewById(R.id.sapi);
        ImageView gambarImageView=view.findViewById(R.id.gambar_rek);
        names.setText(ListRek.get(i).getNama_rekening());

        try {
            // "none" hides the image entirely. The literal "null" or an empty string shows the
            // built-in drawable, which also serves as Picasso's placeholder and as the fallback
            // when reading the URL throws, as a null URL would on equals.
            if (ListRek.get(i).getUrl_gambar_rek().equals("none")) {
                gambarImageView.setVisibility(View.GONE);
            }
            else if(ListRek.get(i).getUrl_gambar_rek().equals("null") || ListRek.get(i).getUrl_gambar_rek().equals("")) {
                gambarImageView.setImageResource(R.drawable.rek);
            }
            else {
                Picasso.with(activity).load(ListRek.get(i).getUrl_gambar_rek()).placeholder(R.drawable.rek).into(gambarImageView);
            }
        }

        catch (Exception e){
            gambarImageView.setImageResource(R.drawable.rek);
        }
        return view;
    }
}
