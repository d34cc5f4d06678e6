/*
 * Keeps one line item's price arithmetic in step with its views. Each setter reads one view,
 * parses it into a field, falls back to a default on a NumberFormatException, and then recomputes
 * the totals. The V7 methods read the unit price from its view and subtract the discount from the
 * line total, taking the discount mode from a checkbox. The plain methods derive the unit price as
 * list price minus discount, take the mode from a spinner, and also compute tax. The total view is
 * written without a null check, so it must always be supplied.
 */
package com.torreza.tapcrm.resource;

import android.util.Log;
import android.widget.CheckBox;

import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class LineItemFields {

	CustomEditText quantityEt, listPriceEt, discountEt, unitPriceTv,
            totalAmountTv, taxAmountTv;
    CheckBox discountCheckbox;
	public double qty = 1.0;
	public double listPrice = 0.00;
	public double unitPrice = 0.00;
	public double discount = 0.00;
	public double tax = 0.00;
    public double discountAmount = 0.00;
	CustomEditText costPriceTv;
    CustomSpinner taxSpinner, discountSpinner;
	private double costPrice = 0.0;

	/**
	 * Checkbox variant for the V7 methods. The tax view and both spinners are left null, so
	 * setTaxValue shows no tax amount and setDiscount treats the value as flat.
	 */
	public LineItemFields(CustomEditText qte, CustomEditText lpe,
                          CustomEditText disce, CustomEditText unite, CustomEditText taxae,
			CustomEditText tote, CustomSpinner tspin, CheckBox discCheck) {
		this.quantityEt = qte;
		this.listPriceEt = lpe;
		this.discountEt = disce;
		this.unitPriceTv = unite;
		this.totalAmountTv = tote;
		this.discountCheckbox = discCheck;
	}

	/**
	 * Spinner variant for the plain methods. It leaves the checkbox null.
	 */
	public LineItemFields(CustomEditText qte, CustomEditText lpe,
                          CustomEditText disce, CustomEditText unite, CustomEditText taxae,
			CustomEditText tote, CustomSpinner tspin, CustomSpinner dspin) {
		this.quantityEt = qte;
		this.listPriceEt = lpe;
		this.discountEt = disce;
		this.unitPriceTv = unite;
		this.taxAmountTv = taxae;
		this.totalAmountTv = tote;
		this.taxSpinner = tspin;
		this.discountSpinner = dspin;
	}

	/**
	 * A missing view gives "1", and a NumberFormatException from parsing gives 1.0.
	 */
	public void setQuantityV7() {

		String quantityText = "1";
		try {
			if (quantityEt != null) {
				quantityText = quantityEt.getText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Quantity
		try {
			this.qty = Utils.toNormalForm(quantityText);
		} catch (NumberFormatException nfe) {
			qty = 1.0;
			nfe.printStackTrace();
		}

		calculateAndSetTotalV7();
	}
	public void setListPriceV7() {

		String listPriceText = "0.0";
		if (listPriceEt != null) {
			listPriceText = listPriceEt.getText();
		}
		try {
			this.listPrice = Utils.toNormalForm(listPriceText);
		} catch (NumberFormatException nfe) {
			listPrice = 0.0;
			nfe.printStackTrace();
		}

		calculateAndSetTotalV7();

	}
	public void setDiscountV7() {
		String discountValue = "0.0";
		if (discountEt != null) {
			discountValue = discountEt.getText();
		}
		try {
			this.discount = Utils.toNormalForm(discountValue);
		} catch (NumberFormatException nfe) {
			discount = 0.0;
			nfe.printStackTrace();
		}
		Log.d("discountValue", "" + discount);
		// Uses the stored qty, so quantity must be set first. With the box checked, the value is a
		// percent of qty times the shown unit price: 2 × 50 × 10 / 100 = 10. Unchecked, or with no
		// box, it is a flat amount.
		try {
			if (discountCheckbox != null) {
				if (discountCheckbox.isChecked()) {
					discountAmount = (qty * (Utils
							.toNormalForm(unitPriceTv.getText())) * discount) / 100;
				} else {
					discountAmount = discount;
				}
			} else {
				discountAmount = discount;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		calculateAndSetTotalV7();

	}
	public void calculateAndSetTotalV7() {
		Log.d("discount",discountAmount+"");

		try {
            if (unitPriceTv != null) {
                unitPrice = Utils.toNormalForm(unitPriceTv.getText());
            }
			// Example: 2 × 50 − 120 = −20, which the check below replaces with 0.
			totalAmountTv.setText(Utils.formatNumber((qty*unitPrice)-discountAmount));
			// Never show a negative total
			if(discountAmount>(qty*unitPrice)){
				totalAmountTv.setText(Utils.formatNumber(0.0));
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
	}
	public void setQuantity() {

		String quantityText = "1";
		try {
			if (quantityEt != null) {
				// Blank text keeps the default "1".
				if (!quantityEt.getText().trim().isEmpty())
					quantityText = quantityEt.getText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Quantity
		try {
			this.qty = Utils.toNormalForm(quantityText);
		} catch (NumberFormatException nfe) {
			qty = 1.0;
			nfe.printStackTrace();
		}

		calculateAndSetTotal();
	}

	/**
	 * discountAmount is not recalculated here. A percent discount keeps the amount computed from
	 * the previous list price until setDiscount runs again.
	 */
	public void setListPrice() {
		
		String listPriceText = Utils.formatNumber(0.0);
		if (listPriceEt != null) {
			listPriceText = listPriceEt.getText();
		}
		try {
			this.listPrice = Utils.toNormalForm(listPriceText);
		} catch (NumberFormatException nfe) {
			listPrice = 0.0;
			nfe.printStackTrace();
		}

		calculateAndSetTotal();

	}

    public void setDiscount() {
        String discountValue = Utils.formatNumber(0.0);
        if (discountEt != null) {
            discountValue = discountEt.getText();
        }
        try {
            this.discount = Utils.toNormalForm(discountValue);
        } catch (NumberFormatException nfe) {
            discount = 0.0;
            nfe.printStackTrace();
        }

        try {
            if (discountSpinner != null) {
                // A selection of "Pct" in any letter case takes a percent of the list price per
                // unit; list 200 at 15 gives 30. Any other selection is a flat amount per unit.
                if (discountSpinner.getSelectedValue()
                        .equalsIgnoreCase("Pct")) {
                    discountAmount = listPrice * this.discount / 100;
                } else {
                    discountAmount = discount;
                }
            } else {
                discountAmount = discount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        calculateAndSetTotal();

    }

	public void setTaxValue() {

		String taxValue = Utils.formatNumber(0.0);
		try {
			if (taxSpinner != null) {
				taxValue = taxSpinner.getSelectedValue();
			}
			if (taxValue == null) {
				taxValue = Utils.formatNumber(0.0);
			} else {
				// The "%" is stripped and the rest is parsed with Double.parseDouble, not
				// Utils.toNormalForm.
				taxValue = taxValue.replace("%", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.tax = Double.parseDouble(taxValue);
		} catch (NumberFormatException nfe) {
			tax = 0.0;
			nfe.printStackTrace();
		}

		// The tax field changes here from a rate to an amount: unit 170 at 10 with qty 2 gives 34.
		// It reads the current unitPrice, so unitPrice must be updated before this runs.
		this.tax = this.unitPrice * this.tax / 100 * qty;
		if (taxAmountTv != null)
			taxAmountTv.setText(Utils.formatNumber(this.tax));

	}

	public void calculateAndSetTotal() {

		// Unit price is list price minus discount, floored at 0: 200 − 30 = 170.
		if (discountAmount > this.listPrice)
			this.unitPrice = 0.0;
		else
			this.unitPrice = this.listPrice - this.discountAmount;

		if (unitPriceTv != null)
			unitPriceTv.setText(Utils.formatNumber(this.unitPrice));

		setTaxValue();

		// The total is unitPrice × qty only. Tax is shown solely in its own view.
		totalAmountTv.setText(Utils.formatNumber((this.unitPrice * qty)));

	}

}
