package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.LanguageModel;

import java.util.ArrayList;

/**
 * Single-choice list of languages. The selection lives in the models' isLangSelect, so the
 * caller reads it back from its own list.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    // Row background for the selected and the other rows; both keep the dark text readable.
    private static final int COLOR_SELECTED = 0xFFE3F2FD;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;

    public Activity activity;
    public ArrayList<LanguageModel> languages;

    public LanguageAdapter(Activity activity) {
        this.activity = activity;
        this.languages = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so taps change the models the caller reads.
     */
    public void updateArray(ArrayList<LanguageModel> languageModels) {
        this.languages = languageModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.languages == null ? 0 : this.languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.language_item, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {
        LanguageModel item = this.languages.get(position);
        holder.txtLanguageName.setText(item.name);
        // The selected row shows the check and the highlight; the others hide the check but keep
        // its space so names stay aligned.
        holder.imgLanguageCheck.setVisibility(item.isLangSelect ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setBackgroundColor(item.isLangSelect ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, as the row may have moved since binding.
                int tapped = holder.getBindingAdapterPosition();
                if (tapped == RecyclerView.NO_POSITION) {
                    return;
                }
                for (int i = 0; i < languages.size(); i++) {
                    languages.get(i).isLangSelect = i == tapped;
                }
                notifyDataSetChanged();
            }
        });
    }

    public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtLanguageName;
        public final ImageView imgLanguageCheck;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.txtLanguageName = itemView.findViewById(R.id.txt_language_name);
            this.imgLanguageCheck = itemView.findViewById(R.id.img_language_check);
        }
    }
}
