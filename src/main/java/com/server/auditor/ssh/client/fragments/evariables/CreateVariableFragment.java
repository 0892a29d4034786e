/*
 * Shows a two-field editor for a variable's name and value, prefilled from a JSON-encoded pair in
 * the arguments, and hands the result to a VariableSaveListener. onCreate decodes the pair,
 * onCreateView fills the fields and builds the validators, and the text watchers refresh the
 * options menu so isSaveDisabled is checked again after each edit. onSave checks both fields, pops
 * the back stack and then passes a new pair to the listener.
 */
package com.server.auditor.ssh.client.fragments.evariables;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.server.auditor.ssh.client.R;

import validation.FieldValidator;

import editor.EditorFragment;

import app.sharing.util.SimpleTextWatcher;

import java.lang.reflect.Type;

import titles.TitleProvider;

public class CreateVariableFragment extends EditorFragment implements TitleProvider {

    private TextInputEditText nameEditText;
    private TextInputLayout nameLayout;
    private TextInputEditText valueEditText;
    private TextInputLayout valueLayout;
    private VariableSaveListener listener;
    /**
     * Null means a new variable; it drives the title and is replaced by createVariablePair on
     * save.
     */
    private Pair variablePair;
    private FieldValidator nameValidator;
    private FieldValidator valueValidator;
    private Gson gson = new Gson();

    @Override
    public int getTitleResId() {
        return variablePair == null ? R.string.new_variable : R.string.edit_variable;
    }

    @Override
    public boolean isSaveDisabled() {
        // Uses the validators created in onCreateView, so it must not be called before the view
        // exists.
        return !areFieldsValid();
    }

    @Override
    public void setupChangeListeners() {
        SimpleTextWatcher postChangeTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Rebuilding the menu lets the save action pick up the new isSaveDisabled result.
                getActivity().invalidateOptionsMenu();
            }
        };
        // The edit texts come from onCreateView, so this setup must run after it.
        nameEditText.addTextChangedListener(postChangeTextWatcher);
        valueEditText.addTextChangedListener(postChangeTextWatcher);
    }

    @Override
    protected void onSave() {
        // Stops at the first missing field; nothing is popped and the listener is not called.
        if (!validateRequiredFields()) {
            return;
        }
        getFragmentManager().popBackStack();
        listener.onVariableSaved(createVariablePair());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("variable_key")) {
            String variablePairJsonString = getArguments().getString("variable_key");
            // Null or empty strings skip parsing entirely, keeping variablePair null.
            if (!TextUtils.isEmpty(variablePairJsonString)) {
                final Type type = new TypeToken<Pair<String, String>>() {}.getType();
                try {
                    variablePair = gson.fromJson(variablePairJsonString, type);
                } catch (JsonSyntaxException e) {
                    // malformed JSON leaves the editor in "new variable" mode
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.variable_edit_fragment, container, false);
        nameLayout = (TextInputLayout) contentView.findViewById(R.id.variable_name_layout);
        nameEditText = (TextInputEditText) contentView.findViewById(R.id.variable_name);
        // Typed and pasted names are turned to upper case as they enter the field.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        valueEditText = (TextInputEditText) contentView.findViewById(R.id.variable_value);
        valueLayout = (TextInputLayout) contentView.findViewById(R.id.variable_value_layout);
        if (variablePair != null) {
            nameEditText.setText((CharSequence) variablePair.first);
            valueEditText.setText((CharSequence) variablePair.second);
        }
        initValidators();
        return wrapContentView(contentView);
    }

    public void setListener(VariableSaveListener listener) {
        this.listener = listener;
    }

    private Pair createVariablePair() {
        // Overwrites the stored pair, so a later getTitleResId call reports the edit title.
        variablePair = new Pair<>(
                nameEditText.getText().toString(),
                valueEditText.getText().toString()
        );
        return variablePair;
    }

    private void initValidators() {
        nameValidator = new FieldValidator(nameLayout, nameEditText);
        valueValidator = new FieldValidator(valueLayout, valueEditText);
    }

    private boolean validateRequiredFields() {
        // The && short-circuits: when the name is empty the value validator is not run, so only
        // the name field is checked on that save attempt.
        return nameValidator.validate(R.string.required_field,
                text -> isNameFilled(text))
        && valueValidator.validate(R.string.required_field,
                text -> isValueFilled(text));
    }

    private boolean areFieldsValid() {
        // Unlike validateRequiredFields this goes through isValid, which takes no message id, and
        // it also stops at the first failing field.
        return nameValidator.isValid(text -> isNameSet(text))
                && valueValidator.isValid(text -> isValueSet(text));
    }

    /**
     * The four checks are identical: a field passes when its text is neither null nor empty, so a
     * single space counts as filled.
     */
    private static boolean isNameFilled(String text) {
        return !TextUtils.isEmpty(text);
    }

    private static boolean isValueFilled(String text) {
        return !TextUtils.isEmpty(text);
    }

    private static boolean isNameSet(String text) {
        return !TextUtils.isEmpty(text);
    }

    private static boolean isValueSet(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Stores the JSON under the same key onCreate reads; a null or empty string opens the editor
     * in new-variable mode.
     */
    public static CreateVariableFragment newInstance(String pairJson) {
        Bundle args = new Bundle();
        args.putString("variable_key", pairJson);
        CreateVariableFragment createVariableFragment = new CreateVariableFragment();
        createVariableFragment.setArguments(args);
        return createVariableFragment;
    }

    /**
     * Receives the name and value pair once both fields pass; it is called after the back stack is
     * popped.
     */
    public interface VariableSaveListener {
        void onVariableSaved(Pair variablePair);
    }
}
