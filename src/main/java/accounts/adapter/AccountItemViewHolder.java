/*
 * Holds the views of one account row, each looked up once by id when the holder is created so
 * binding code can reuse them.
 */
package accounts.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;

public final class AccountItemViewHolder extends RecyclerView.ViewHolder {
    public EditText subIdField;
    public Spinner subSpinner;
    public ImageButton subCopyButton;
    public EditText editIdField;
    public ImageButton copyButton;
    public ImageButton deleteButton;
    public Button subCharacterButton;

    /**
     * findViewById returns null for an id the inflated layout lacks, so the row layout must
     * contain all seven ids.
     */
    public AccountItemViewHolder(View itemView) {
        super(itemView);
        subIdField = itemView.findViewById(R.id.subId);
        subSpinner = itemView.findViewById(R.id.subSpinner);
        subCopyButton = itemView.findViewById(R.id.btnSubCopy);
        editIdField = itemView.findViewById(R.id.editId);
        copyButton = itemView.findViewById(R.id.btnCopy);
        deleteButton = itemView.findViewById(R.id.btnDelete);
        subCharacterButton = itemView.findViewById(R.id.btnSubCharacter);
    }
}
