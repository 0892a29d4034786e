/*
 * Shows whether this device's data is on the new encryption scheme. Until it is, the screen also
 * hosts the setup check fragment and follows the activity's NewCryptoViewModel. The migrated flag,
 * read from storage in onCreate, picks the message and the button text. When the data is not
 * migrated, the button is hidden and the fragment is added once. The view model's migrated and
 * doItLater LiveData later switch the screen to done or close it.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.navigation.TermiusBasicActivity

/**
 * The screen about the account's move to the new encryption scheme, opened where an item cannot be
 * edited until that move is done. It tells whether this device has moved the data yet; the move
 * itself runs with the sync, so the button only leaves the screen ("Do it later" until then). Until
 * the move is done the screen holds its setup check (NewCryptoSetupFragment).
 */
class NewCryptoActivity : TermiusBasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_crypto)
        val storage = TermiusStorage.getInstance()
        // The data also counts as migrated when storage says the move is not required, so such an
        // account sees the done message and no setup step.
        val migrated = storage.isNewCryptoMigrated() || !storage.isNewCryptoRequired()
        findViewById<TextView>(R.id.new_crypto_message).setText(
            if (migrated) R.string.new_crypto_migrated_message else R.string.new_crypto_required_message
        )
        val button = findViewById<Button>(R.id.new_crypto_button)
        button.setText(if (migrated) R.string.done else R.string.do_it_later_btn_label)
        button.setOnClickListener { finish() }
        if (!migrated) {
            // The move itself: the setup check runs in its step; "Do it later" is offered there.
            button.visibility = View.GONE
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores it, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(R.id.new_crypto_setup, NewCryptoSetupFragment()).commit()
            }
            // The view model is scoped to this activity, so it outlives configuration changes and
            // the observers below see the state it kept.
            val model = ViewModelProvider(this)[NewCryptoViewModel::class.java]
            model.migrated.observe(this) { done ->
                if (done) {
                    findViewById<TextView>(R.id.new_crypto_message).setText(R.string.new_crypto_migrated_message)
                    button.setText(R.string.done)
                    button.visibility = View.VISIBLE
                }
            }
            // Both observers follow this activity's lifecycle. LiveData delivers its current value
            // on observe, so after recreation a value that is already true completes or closes the
            // screen at once.
            model.doItLater.observe(this) { later -> if (later) finish() }
        }
    }
}
