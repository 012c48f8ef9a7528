// Placeholder for the unipay.netcar.new.cn cashier page, whose bundle is not shipped with the app.
var page = new View();
var label = new Text();
label.text = 'Cashier page unavailable';
page.appendChild(label);
