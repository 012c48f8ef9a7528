// Placeholder for the unipay.hummer.travel cashier page, whose bundle is not shipped with the app.
var page = new View();
var label = new Text();
label.text = 'Cashier page unavailable';
page.appendChild(label);
