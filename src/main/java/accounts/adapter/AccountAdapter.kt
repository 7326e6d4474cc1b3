/*
 * Shows a RecyclerView of editable account rows, each with an id field and a sub value that is
 * either typed text or picked from a spinner, and sends every edit back through the fragment's
 * changeAccount. onBindViewHolder picks the row's mode from a string resource and
 * AppOpenManager.appProperties: a plain text field, a spinner over the static subCombo list, or a
 * spinner filled by a character lookup. That lookup, getCharacters, signs its request with headers
 * from requestHeaders and runs on the IO dispatcher. It hands the callback a response whose list
 * starts with a hint entry, and bindSpinner installs such a list and restores the row's current
 * sub.
 */
package accounts.adapter

import app.network.ApiClient
import android.app.Activity
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyranex.codelibrary.AppOpenManager
import com.cyranex.codelibrary.domain.Account
import com.cyranex.codelibrary.domain.CharactersRequest
import com.cyranex.codelibrary.domain.CharactersResponse
import com.cyranex.codelibrary.domain.Result
import com.cyranex.codelibrary.domain.safeApiCall
import com.cyranex.codelibrary.fragment.AccountFragment
import com.cyranex.spearknight.R
import unnamed.AccountTextClickListener
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rows come only from accounts; the fragment receives every edit, and the activity supplies string
 * resources and the context for the spinner adapters.
 */
class AccountAdapter(@JvmField val fragment: AccountFragment, @JvmField val activity: Activity) :
    RecyclerView.Adapter<AccountItemViewHolder>() {

    /**
     * Rows are read by index, so RecyclerView only sees changes to this list after one of the
     * adapter's notify calls.
     */
    var accounts: MutableList<Account> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AccountItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account, parent, false)
        return AccountItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AccountItemViewHolder, position: Int) {
        val item = accounts[position]

        // 리스너 등록 해제 (Recycle bin 문제 방지)
        (holder.subIdField.tag as? TextWatcher)?.let {
            holder.subIdField.removeTextChangedListener(it)
        }
        (holder.editIdField.tag as? TextWatcher)?.let {
            holder.editIdField.removeTextChangedListener(it)
        }

        // The text is set while no watcher is attached, so filling a recycled row does not report
        // its old or new values to changeAccount.
        holder.subIdField.setText(item.sub)
        holder.editIdField.setText(item.account)

        // 입력 변화 감지 리스너 설정
        val textWatcher = SubTextWatcher(this, position, holder)

        // One watcher instance serves both fields because it rebuilds the whole Account from both
        // of them, and it is kept in each field's tag so the next bind of this holder can find and
        // remove it.
        holder.subIdField.addTextChangedListener(textWatcher)
        holder.subIdField.tag = textWatcher
        holder.editIdField.addTextChangedListener(textWatcher)
        holder.editIdField.tag = textWatcher

        // 복사 버튼 동작
        holder.subCopyButton.setOnClickListener(AccountTextClickListener(0, this, holder))
        holder.copyButton.setOnClickListener(AccountTextClickListener(1, this, holder))
        holder.deleteButton.setOnClickListener(AccountDeleteListener(this, position))
        Log.d("account bing holder index", position.toString())

        // Sub handling runs only when the use_sub string is exactly "true"; otherwise the sub
        // views keep whatever visibility they already had.
        val useSub = fragment.context?.getString(R.string.use_sub) == "true"
        if (useSub) {
            // SubTextWatcher uses the same condition to decide whether the sub comes from the
            // spinner or from the text field, so the two must stay in step.
            if(AppOpenManager.appProperties.subCombo.isNotEmpty() || AppOpenManager.appProperties.useSubCharacter) {
                holder.subSpinner.visibility = View.VISIBLE
                holder.subIdField.visibility = View.GONE
                holder.subCopyButton.visibility = View.GONE

                Log.d("onBindViewHolder", AppOpenManager.appProperties.useSubCharacter.toString())
                // Without useSubCharacter the choices come from the fixed subCombo list, and with
                // it they come from a per-account character lookup.
                if (!AppOpenManager.appProperties.useSubCharacter) {
                    // 계정보유 캐릭터 스피너처리용
                    val adapter =
                        SubSpinnerAdapter(
                            activity, android.R.layout.simple_spinner_item,
                            AppOpenManager.appProperties.subCombo
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // The entry whose "sub" equals the row's sub is located, and getPosition then
                    // finds that same map in the adapter by equality.
                    val findMap =
                        AppOpenManager.appProperties.subCombo.find { map -> map["sub"] == item.sub }

                    holder.subSpinner.adapter = adapter

                    val selectionPosition = adapter.getPosition(findMap)
                    holder.subSpinner.setSelection(selectionPosition)

                    // A selection reports the current id field text plus the chosen map's sub and
                    // label for the position captured at this bind.
                    holder.subSpinner.onItemSelectedListener =
                        SubItemSelectedListener(this, holder, position, item)
                } else {
                    // 자동쿠폰용 캐릭터 스피너 처리
                    holder.subCharacterButton.visibility = View.VISIBLE

                    holder.subCharacterButton.setOnClickListener(
                        CouponInputClickListener(this, holder, position, item)
                    )

                    // The account id is part of the lookup request, so an empty id cannot be
                    // looked up.
                    if (item.account.isNotEmpty()) {
                        // 아이디 있는 상태일 때만 계정 스피너처리
                        getCharacters(item.account, AddCharactersCallback(this, holder, position, item))
                    } else {
                        // 닉네임 선택하라는 힌트 띄우기
                        val subSelectionList =
                            mutableListOf<Map<String, String>>()
                        // The list holds only the hint entry, whose sub is empty, so this row has
                        // nothing to choose yet.
                        subSelectionList.add(
                            0,
                            mapOf(
                                "sub" to "",
                                "label" to activity.getString(R.string.sub_spinner_hint)
                            )
                        )
                        val subSelectionAdapter =
                            SubSpinnerAdapter(
                                activity,
                                android.R.layout.simple_spinner_item,
                                subSelectionList
                            )
                        subSelectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        holder.subSpinner.adapter = subSelectionAdapter
                        holder.subSpinner.setSelection(0)
                    }
                }
            } else {
                // Text mode: the user types the sub and can copy it, and the spinner is hidden.
                holder.subSpinner.visibility = View.GONE
                holder.subIdField.visibility = View.VISIBLE
                holder.subCopyButton.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int = accounts.size

    companion object {
        // The coupon API's request headers, also sent by GiftCodeAdapter's coupon input
        fun requestHeaders(activity: Activity): HashMap<String, String> {
            val headers = hashMapOf<String, String>()
            // The pattern has 4+2+2+2+2+2+2 = 16 characters, which gives the 16-byte IV that
            // AES/CBC requires; for example 2024-03-05 14:07:09.123 formats as "2024030514070912".
            val time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSS"))
            // Only the part before the first "/" is used, so "A/B" gives "A" and a value with no
            // "/" is used whole.
            val originCodes = activity.getString(R.string.docCodes).split("/")[0]
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val aesKeySpec =
                SecretKeySpec("AES_KEY_16_BYTES".toByteArray(), "AES")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                aesKeySpec,
                IvParameterSpec(time.toByteArray())
            )
            // With PKCS5 padding the ciphertext is a multiple of 16 bytes, and each byte becomes
            // two uppercase hex digits after masking to 0..255, so a byte of -1 turns into "FF".
            val authHex = cipher.doFinal(originCodes.toByteArray())
                .joinToString("") { byte ->
                    val b = byte.toInt() and 0xFF
                    "%02X".format(b)
                }
            // The server receives the time alongside the ciphertext that used it as the IV.
            headers["request-time"] = time
            headers["request-auth"] = authHex
            Log.d("request-time", time)
            return headers
        }

        @JvmStatic
        fun showMessageDialog(
            adapter: AccountAdapter,
            title: String,
            message: String
        ) {
            // The coroutine runs on the main dispatcher because the dialog touches views, and
            // ShowDialogContinuation is passed in as its block through a cast.
            CoroutineScope(Dispatchers.Main).launch(
                block = ShowDialogContinuation(adapter, title, message, EmptyCallback.INSTANCE, null) as suspend CoroutineScope.() -> Unit
            )
        }

        @JvmStatic
        fun bindSpinner(
            adapter: AccountAdapter,
            holder: AccountItemViewHolder,
            position: Int,
            selectionList: List<Map<String, String>>
        ) {
            // The item is read at call time, so the sub that is restored is the one stored now
            // rather than the one stored when the request began.
            val item = adapter.accounts[position]
            val subAdapter = SubSpinnerAdapter(
                adapter.activity, android.R.layout.simple_spinner_item, selectionList
            )
            subAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            holder.subSpinner.adapter = subAdapter
            // Selecting index 0 first leaves the hint showing when the row's sub is not in the
            // list.
            holder.subSpinner.setSelection(0)

            // Maps are compared by their "sub" value alone, so the first entry with an equal sub
            // wins.
            val findMap = selectionList.find { map -> map["sub"] == item.sub }
            Log.d("onBindViewHolder", "findMap ${findMap}")
            if (findMap != null) {
                val selectionPosition = subAdapter.getPosition(findMap)
                Log.d("onBindViewHolder", "selectionPosition ${selectionPosition}")
                holder.subSpinner.setSelection(selectionPosition)
            }

            // The listener is attached after both setSelection calls, and it writes the selected
            // entry back through changeAccount.
            holder.subSpinner.onItemSelectedListener = SubItemSelectedListener(adapter, holder, position, item)
        }
    }

    fun getCharacters(accountId: String, callback: (CharactersResponse) -> Unit) {
        // Headers are built on the calling thread before the launch, so request-time is the moment
        // of the call.
        val headers = requestHeaders(activity)
        val originCodes = activity.getString(R.string.docCodes).split("/")[0]

        val characterSubnickList =
            mutableListOf<Map<String, String>>()
        // The hint entry goes first, so index 0 is the hint in both the success and the error
        // results.
        characterSubnickList.add(
            0,
            mapOf("sub" to "", "label" to activity.getString(R.string.sub_spinner_hint))
        )
        // The callback runs on an IO dispatcher thread, so any view work inside it must move to
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = safeApiCall { ApiClient.getService().getCharacters(headers, CharactersRequest(originCodes, accountId)) }) {
                is Result.Success -> {
                    // Characters 입력받은 콜백
                    Log.d("onBindViewHolder", "Result.Success")
                    val data = result.data as CharactersResponse
                    characterSubnickList.addAll(data.data)
                    // The server list is replaced by the hint-first list: server entries [a, b]
                    // become [hint, a, b].
                    data.data = characterSubnickList
                    callback(data)
                }
                is Result.Error -> {
                    Log.d("onBindViewHolder", "Result.Error ${result.exception}")
                    // On failure the callback still gets a response, with code -300, a fixed
                    // user-facing message and only the hint entry.
                    val errorResponse: CharactersResponse = CharactersResponse(-300,
                        "서버가 응답하지 않습니다. 잠시 후 다시 시도해 주세요.", characterSubnickList
                    )
                    callback(errorResponse)
                }
            }
        }
    }
}
